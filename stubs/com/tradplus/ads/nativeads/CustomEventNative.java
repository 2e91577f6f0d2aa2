/* Stand-in for the TradPlus SDK's CustomEventNative (the SDK is not served): the base of native network adapters, such as an app's own. */
package com.tradplus.ads.nativeads;

import android.content.Context;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.Map;

public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(TradPlusErrorCode errorCode);

        void onNativeAdClicked(String adName);
    }

    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras);
}
