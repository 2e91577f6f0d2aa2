/*
 * Stand-in for the TradPlus SDK's ConfigRequest (the SDK is not served): gets a unit's config
 * through FSAdRequest, stamps its receipt time and keeps it, as JSON in the SharedPreferences file
 * "flute" and in TradPlus.getConfigCache() with its absolute "expires" time. loadConfig (always
 * called with true) answers from "flute" while the stored config has not expired.
 */
package com.tradplus.ads.mobileads.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.Networking;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.volley.VolleyError;

import java.util.HashMap;

public class ConfigRequest {
    private final Context context;
    private final String adUnitId;
    private OnConfigListener listener;

    public ConfigRequest(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setOnConfigListener(OnConfigListener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("flute", Context.MODE_PRIVATE);
    }

    public void loadConfig(boolean allowCache) {
        FSAdResponse stored = JSONHelper.parseObject(prefs().getString(adUnitId, ""), FSAdResponse.class);
        if (stored != null && System.currentTimeMillis() - stored.getCreateTime() < stored.getExpires() * 1000) {
            listener.onSuccess(stored);
        } else {
            sendRequest();
        }
    }

    public void sendRequest() {
        Networking.getRequestQueue(context).add(new FSAdRequest(null, AdFormat.BANNER, adUnitId, context, new FSAdRequest.Listener() {
            @Override
            public void onSuccess(FSAdResponse response) {
                response.setCreateTime(System.currentTimeMillis());
                prefs().edit().putString(adUnitId, JSONHelper.toJSON(response)).apply();
                HashMap<String, Object> entry = TradPlus.getConfigCache().get(adUnitId);
                entry = entry == null ? new HashMap<String, Object>() : entry;
                entry.put("expires", response.getCreateTime() + response.getExpires() * 1000);
                entry.put("content", response);
                TradPlus.getConfigCache().put(adUnitId, entry);
                listener.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailed(error);
            }
        }));
    }
}
