/*
 * Stand-in for the TradPlus ad SDK's entry class (DESIGN.md stand-in 2; the SDK is not served
 * anywhere). It holds the process-wide unit config and frequency caches that AdViewController
 * reads; the ad server behind the real init is not rebuilt.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TradPlus {
    /** When set, AdResponseCache reads no cached config. */
    public static boolean isLocalDebugMode = false;

    private static final TradPlus INVOKER = new TradPlus();
    /** Unit id to {"expires": Long ms, "content": FSAdResponse, "countCache": Integer}. */
    private static final LruCache<String, HashMap<String, Object>> configCache = new LruCache<String, HashMap<String, Object>>(64);
    /** Unit id to the unit's frequency cap as JSON. */
    private static final LruCache<String, String> frequencyCache = new LruCache<String, String>(64);
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB", "IS", "LI", "NO");

    private Context context;

    public static TradPlus invoker() {
        return INVOKER;
    }

    public void initSDK(Context context) {
        this.context = context.getApplicationContext();
        Log.i("TradPlus", "init " + this.context.getPackageName() + " eu=" + isEUTraffic(context));
    }

    public static LruCache<String, HashMap<String, Object>> getConfigCache() {
        return configCache;
    }

    public static LruCache<String, String> getFrequencyCache() {
        return frequencyCache;
    }

    /** Whether the device's region falls under GDPR. */
    public static boolean isEUTraffic(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return EU.contains(locale.getCountry());
    }

    /** 0 uploads personalized data, 1 only non-personalized data (EU traffic). */
    public static int getGDPRUploadDataLevel(Context context) {
        return isEUTraffic(context) ? 1 : 0;
    }
}
