/* Stand-in for the TradPlus SDK's FacebookErrorUtil (the SDK is not served): maps Audience Network errors to TradPlus error codes. */
package com.tradplus.ads.facebook;

import com.facebook.ads.AdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class FacebookErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(TradPlusErrorCode fallback, AdError error) {
        switch (error == null ? 0 : error.getErrorCode()) {
            case AdError.NETWORK_ERROR_CODE:
                return TradPlusErrorCode.CONNECTION_ERROR;
            case AdError.SERVER_ERROR_CODE:
                return TradPlusErrorCode.SERVER_ERROR;
            case AdError.INTERNAL_ERROR_CODE:
                return TradPlusErrorCode.INTERNAL_ERROR;
            default:
                return fallback;
        }
    }
}
