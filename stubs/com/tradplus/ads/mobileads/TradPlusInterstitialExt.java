/*
 * Stand-in for the TradPlus ad SDK's interstitial with config gating (DESIGN.md stand-in 2). The
 * ad server and networks are not rebuilt: the unit's config is <adUnitId>.json in the folder named
 * by the system property tradplus.config.dir; the ad is ready when its waterfall has a network,
 * and a show reports shown, rewarded (when the config's rewardedInfo says so) and dismissed.
 * Every answer comes later on the main thread.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.network.CanLoadListener;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private static final String TAG = "TradPlusInterstitial";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CanLoadListener canLoadListener;
    private JSONObject config;
    private boolean ready;

    public TradPlusInterstitialExt(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setCanLoadListener(CanLoadListener canLoadListener) {
        this.canLoadListener = canLoadListener;
    }

    /** The unit's config, or null when it has none. */
    private JSONObject readConfig() {
        File file = new File(System.getProperty("tradplus.config.dir", ""), adUnitId + ".json");
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (Exception e) {
            Log.d(TAG, adUnitId + " no config: " + e);
            return null;
        }
    }

    public void loadConfig() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                config = readConfig();
                if (config != null && canLoadListener != null) {
                    canLoadListener.canLoad();
                }
            }
        });
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    config = readConfig();
                }
                TradPlusErrorCode error = null;
                if (config == null) {
                    error = TradPlusErrorCode.NO_CONFIG;
                } else if (config.optJSONArray("waterfall2") == null || config.optJSONArray("waterfall2").length() == 0) {
                    error = TradPlusErrorCode.NOTHING;
                }
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialLoaded(TradPlusInterstitialExt.this);
                } else {
                    listener.onInterstitialFailed(TradPlusInterstitialExt.this, error);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onInterstitialShown(TradPlusInterstitialExt.this);
                JSONObject reward;
                try {
                    reward = new JSONObject(config.optString("rewardedInfo", "{}"));
                } catch (Exception e) {
                    reward = new JSONObject();
                }
                if (reward.optBoolean("rewarded")) {
                    listener.onInterstitialRewarded(TradPlusInterstitialExt.this, reward.optString("monetaryName"), reward.optInt("monetary"));
                }
                listener.onInterstitialDismissed(TradPlusInterstitialExt.this);
            }
        });
    }

    public void onResume() {
        Log.d(TAG, adUnitId + " onResume");
    }

    public void onPause() {
        Log.d(TAG, adUnitId + " onPause");
    }

    public void destroy() {
        Log.d(TAG, adUnitId + " destroy");
        handler.removeCallbacksAndMessages(null);
        listener = null;
        canLoadListener = null;
        ready = false;
    }
}
