/* Stand-in for the TradPlus SDK's NativeAd (the SDK is not served): a loaded network ad paired with the renderer that draws it. */
package com.tradplus.ads.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final Context context;
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;

    public NativeAd(Context context, String adUnitId, BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.context = context;
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public View createAdView(ViewGroup parent) {
        return renderer.createAdView(context, parent, baseNativeAd);
    }

    public void destroy() {
        baseNativeAd.destroy();
    }
}
