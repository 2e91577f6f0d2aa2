/* Stand-in for the TradPlus SDK's AdInfo (the SDK is not served): the waterfall network being tried. */
package com.tradplus.ads.mobileads;

public class AdInfo {
    private final String adId;

    public AdInfo(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
