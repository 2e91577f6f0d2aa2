/* Stand-in for the TradPlus SDK's CustomEventAdView (the SDK is not served): the base of banner and native-banner network adapters. */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventAdView {
    protected Object drawNativeListVideoViewListener;

    public interface CustomEventAdViewListener {
        void onAdViewClicked();

        void onAdViewCollapsed();

        void onAdViewExpanded();

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewLoaded(View view);

        void onLeaveApplication();

        void onAdsSourceLoaded(Object networkAd);
    }

    protected abstract void loadAdView(Context context, CustomEventAdViewListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    void setDrawNativeListVideoView(Object listener) {
        drawNativeListVideoViewListener = listener;
    }
}
