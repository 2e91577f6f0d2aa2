/*
 * Stand-in for the TradPlus SDK's FSAdRequest (the SDK is not served): the unit config request.
 * The ad server is not rebuilt: the config is <adUnitId>.json in the folder that the system
 * property "tradplus.config.dir" names; with no such file the request fails as an unreachable
 * server would (a VolleyError with no response).
 */
package com.tradplus.ads.network;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.volley.VolleyError;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FSAdRequest implements Runnable {
    public interface Listener {
        void onSuccess(FSAdResponse response);

        void onErrorResponse(VolleyError error);
    }

    private final String url;
    private final String adUnitId;
    private final Listener listener;
    private boolean canceled;

    public FSAdRequest(String url, AdFormat format, String adUnitId, Context context, Listener listener) {
        this.url = url;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        Log.i("FSAdRequest", "config " + adUnitId + " " + url);
        String dir = System.getProperty("tradplus.config.dir");
        File file = new File(dir == null ? "" : dir, adUnitId + ".json");
        FSAdResponse response = null;
        try {
            response = dir == null ? null : JSONHelper.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), FSAdResponse.class);
        } catch (Exception ignored) {
        }
        if (response == null) {
            listener.onErrorResponse(new VolleyError("no answer for " + file));
        } else {
            listener.onSuccess(response);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
