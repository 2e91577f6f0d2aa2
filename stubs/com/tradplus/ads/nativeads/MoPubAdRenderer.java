/* Stand-in for the TradPlus SDK's MoPubAdRenderer (the SDK is not served): an app's view builder for the native ads it supports. */
package com.tradplus.ads.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    boolean supports(BaseNativeAd nativeAd);

    View createAdView(Context context, ViewGroup parent, BaseNativeAd nativeAd);
}
