/* Stand-in for the TradPlus SDK's MoPubLog (the SDK is not served): SDK logging. */
package com.tradplus.ads.common.logging;

import android.util.Log;

public class MoPubLog {
    private static final String TAG = "MoPub";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
