/* Stand-in for the TradPlus SDK's AdRendererRegistry (the SDK is not served): the registered renderers, in order. */
package com.tradplus.ads.nativeads;

import java.util.ArrayList;
import java.util.List;

public class AdRendererRegistry {
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /** The first renderer that supports the ad, or null. */
    public MoPubAdRenderer getRendererForAd(BaseNativeAd nativeAd) {
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer.supports(nativeAd)) {
                return renderer;
            }
        }
        return null;
    }
}
