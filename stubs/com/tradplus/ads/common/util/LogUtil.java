/* Stand-in for the TradPlus SDK's LogUtil (the SDK is not served): debug logging. */
package com.tradplus.ads.common.util;

import android.util.Log;

public class LogUtil {
    public static void ownShow(String msg, String tag) {
        Log.i(tag, msg);
    }

    public static void ownShow(String msg) {
        ownShow(msg, "TradPlus");
    }

    public static void show(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void show(String msg) {
        show("TradPlus", msg);
    }
}
