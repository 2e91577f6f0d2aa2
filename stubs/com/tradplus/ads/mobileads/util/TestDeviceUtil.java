/* Stand-in for the TradPlus SDK's TestDeviceUtil (the SDK is not served): the app's test-mode flag for network SDKs. */
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    /** No app here runs the network SDKs in test mode. */
    public boolean isNeedTestDevice() {
        return false;
    }
}
