/*
 * Stand-in for the TradPlus SDK's PushCenter (the SDK is not served): events are logged (tag
 * "PushCenter") instead of being uploaded; saveMessageToLocal keeps an object in ACache.
 */
package com.tradplus.ads.pushcenter;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.mobileads.util.ACache;
import com.tradplus.ads.pushcenter.reqeust.BasePushRequest;

import java.io.Serializable;

public class PushCenter {
    private static final PushCenter instance = new PushCenter();

    public static PushCenter getInstance() {
        return instance;
    }

    public void sendMessageToCenter(Context context, BasePushRequest request) {
        Log.i("PushCenter", JSONHelper.toJSON(request));
    }

    public void saveMessageToLocal(String key, Serializable value) {
        ACache cache = ACache.get(null);
        if (cache != null) {
            cache.put(key, value);
        }
    }
}
