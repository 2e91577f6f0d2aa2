/* Stand-in for the TradPlus SDK's PushMessageUtils (the SDK is not served): event ids and error texts of push events. */
package com.tradplus.ads.pushcenter.utils;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class PushMessageUtils {
    private static final PushMessageUtils instance = new PushMessageUtils();

    public enum PushStatus {
        EV_SHOW_AD, EV_CONFIRM_USER_IS_VIEW_AD, EV_LOAD_NETWORK_AD_START, EV_LOAD_NETWORK_AD,
        EV_SHOW_AD_START, EV_PRE_LOAD_ADCONF_START, EV_PRE_LOAD_ADCONF, EV_CLICK_AD;

        public String getValue() {
            return name();
        }
    }

    public static PushMessageUtils getInstance() {
        return instance;
    }

    public String setTradPlusErrorMessage(TradPlusErrorCode code) {
        return code.getCode() + ":" + code.getErrormessage();
    }
}
