/*
 * Stand-in for the TradPlus ad SDK's error codes (DESIGN.md stand-in 2): each carries a code and
 * a readable message.
 */
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    UNSPECIFIED(1, "Unspecified error."),
    NO_FILL(2, "No ads found."),
    WARMUP(3, "Ad unit is warming up. Try again in a few minutes."),
    SERVER_ERROR(4, "Unable to connect to the ad server."),
    NO_CONNECTION(5, "No internet connection detected."),
    NO_CONFIG(6, "The ad unit has no config."),
    FREQUENCY_LIMITED(7, "The ad unit reached its frequency cap."),
    NOTHING(8, "The waterfall has no network to load."),
    NETWORK_TIMEOUT(9, "Third-party network failed to respond in a timely manner."),
    ADAPTER_NOT_FOUND(10, "Unable to find the adapter for the network."),
    INTERNAL_ERROR(11, "Internal error in the network adapter."),
    NETWORK_NO_FILL(12, "Third-party network failed to provide an ad."),
    NATIVE_RENDERER_CONFIGURATION_ERROR(13, "No renderer supports this native ad."),
    CONNECTION_ERROR(14, "Network connection error."),
    SERVER_ERROR_RESPONSE_CODE(15, "The ad server answered with an error code.");

    private final int code;
    private final String message;

    TradPlusErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrormessage() {
        return message;
    }

    @Override
    public String toString() {
        return name() + "(" + code + "): " + message;
    }
}
