/* Stand-in for the TradPlus SDK's CustomLogUtils (the SDK is not served): developer log lines of the load lifecycle. */
package com.tradplus.ads.common.util;

import android.util.Log;

public class CustomLogUtils {
    private static final CustomLogUtils instance = new CustomLogUtils();

    public enum TradPlusLog {
        LOAD_FAILED_FREQUENCYLIMIT("load failed, frequency limit reached:"),
        LOAD_LOADING_ADS("loading ads"),
        LOAD_FAILED_NOTHING("load failed, nothing to load:"),
        LOAD_TIMEOUT("timed out"),
        LOAD_ADAPTER("loading adapter"),
        NOTFOUNT_ADAPTER("adapter not found:"),
        LOAD_ADAPTER_EXCEPTION("adapter threw:"),
        CLICK_NETWORK("clicked:");

        final String text;

        TradPlusLog(String text) {
            this.text = text;
        }
    }

    public static CustomLogUtils getInstance() {
        return instance;
    }

    public void log(TradPlusLog event, String detail) {
        Log.i("TradPlus", event.text + " " + detail);
    }

    public void log(String detail, TradPlusLog event) {
        Log.i("TradPlus", detail + " " + event.text);
    }
}
