/*
 * Reads cached ad responses through ACache and passes new ad and open responses to PushCenter for
 * local saving. Every method first checks that ACache.get(context) is non-null and returns early
 * otherwise. Reads cast the stored object to FSAdResponse, and local debug mode always gives null.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.mobileads.util.ACache;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.FSOpenResponse;
import com.tradplus.ads.pushcenter.PushCenter;

public class AdResponseCache {
    private static AdResponseCache instance;
    /**
     * Creates the single shared instance on first call; later calls return that same object.
     */
    public static AdResponseCache getInstance() {
        if (instance == null) {
            instance = new AdResponseCache();
        }
        return instance;
    }
    /**
     * Returns null when ACache has no instance for this context or when local debug mode is on;
     * otherwise returns whatever getAsObject yields for key.
     */
    public FSAdResponse getCachedAd(Context context, String key){
        FSAdResponse response= null;
            if (ACache.get(context) == null) {
                return null;
            } else {
                response = (FSAdResponse) ACache.get(context).getAsObject(key);
                // Local debug mode never serves cached responses.
                if (TradPlus.isLocalDebugMode) {
                    response = null;
                }
            }

        return  response;
    }
    public void saveOpenResponse(Context context, FSOpenResponse response){
        if (ACache.get(context) == null) {
            return;
        } else {
            // The open response is always saved under the fixed key "open"; the context serves
            // only the ACache check.
            PushCenter.getInstance().saveMessageToLocal("open", response);
        }
    }
    public void saveAdResponse(Context context, String key, FSAdResponse response){
        if (ACache.get(context) == null) {
            return;
        } else {
            PushCenter.getInstance().saveMessageToLocal(key, response);
        }
    }
}
