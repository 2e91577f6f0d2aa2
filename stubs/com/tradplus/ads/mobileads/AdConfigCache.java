/* Stand-in for the TradPlus SDK's AdConfigCache (the SDK is not served): the native path's per-unit config cache, kept by AdResponseCache. */
package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.network.FSAdResponse;

public class AdConfigCache {
    private static final AdConfigCache instance = new AdConfigCache();

    public static AdConfigCache getInstance() {
        return instance;
    }

    public void saveConfig(Context context, String adUnitId, FSAdResponse response) {
        AdResponseCache.getInstance().saveAdResponse(context, adUnitId, response);
    }

    public FSAdResponse getConfig(Context context, String adUnitId) {
        return AdResponseCache.getInstance().getCachedAd(context, adUnitId);
    }
}
