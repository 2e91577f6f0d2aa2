/*
 * Stand-in for the TradPlus ad SDK's entry class (DESIGN.md stand-in 2; the SDK is not served
 * anywhere). It holds the process-wide unit config and frequency caches that AdViewController
 * reads; the ad server behind the real init, and its EU/GDPR answer, are not rebuilt.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import java.util.HashMap;

public class TradPlus {
    /** When set, AdResponseCache reads no cached config. */
    public static boolean isLocalDebugMode = false;

    private static final TradPlus INVOKER = new TradPlus();
    /** Unit id to {"expires": Long ms, "content": FSAdResponse, "countCache": Integer}. */
    private static final LruCache<String, HashMap<String, Object>> configCache = new LruCache<String, HashMap<String, Object>>(64);
    /** Unit id to the unit's frequency cap as JSON. */
    private static final LruCache<String, String> frequencyCache = new LruCache<String, String>(64);

    public static TradPlus invoker() {
        return INVOKER;
    }

    public void initSDK(Context context) {
        Log.i("TradPlus", "init " + context.getPackageName());
    }

    public static LruCache<String, HashMap<String, Object>> getConfigCache() {
        return configCache;
    }

    public static LruCache<String, String> getFrequencyCache() {
        return frequencyCache;
    }

    /** Whether the ad server counts this traffic as EU (GDPR); with no ad server here, it does not. */
    public static boolean isEUTraffic(Context context) {
        return false;
    }

    /** 0 uploads personalized data (no EU traffic here). */
    public static int getGDPRUploadDataLevel(Context context) {
        return 0;
    }
}
