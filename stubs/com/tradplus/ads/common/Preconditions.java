/* Stand-in for the TradPlus SDK's Preconditions (the SDK is not served). */
package com.tradplus.ads.common;

public class Preconditions {
    public static void checkNotNull(Object o) {
        checkNotNull(o, "null");
    }

    public static void checkNotNull(Object o, String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }
}
