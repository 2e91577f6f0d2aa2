/*
 * Reads assets/aonesdk.json once into a static JSONObject and serves its keys with defaults;
 * before init, every getter gives its default.
 */
package com.milerix.plugin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * assets/aonesdk.json: appId, appKey, channel, ad_channel, ad_activity, against_fake_pay
 */
public class AoneAonesdkManager {
    private static JSONObject sConfig;

    public static void init(Context ctx) {
        if (sConfig == null) {
            // A failed read still yields an empty object, so init never retries and the getters
            // fall back to their defaults.
            sConfig = readAsset(ctx, "aonesdk.json");
        }
    }

    static JSONObject readAsset(Context ctx, String name) {
        try {
            InputStream is = ctx.getAssets().open(name);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new JSONObject(new String(buffer, "utf-8"));
        } catch (Exception e) {
            Log.e("AoneAonesdkManager", "cannot read " + name + ": " + e);
            return new JSONObject();
        }
    }

    private static String get(String key, String def) {
        // A key that is missing or JSON null gives def; other values become text, so a JSON
        // boolean true gives "true".
        return sConfig == null || sConfig.isNull(key) ? def : sConfig.optString(key, def);
    }

    public static String getAppId() {
        return get("appId", null);
    }

    public static String getAppKey() {
        return get("appKey", null);
    }

    public static String getChannel() {
        return get("channel", "");
    }

    public static String getAdChannel() {
        return get("ad_channel", "");
    }

    public static String getAdActivity() {
        return get("ad_activity", "");
    }

    public static boolean getAgainstFakePay() {
        // Both the JSON boolean true and the string "true" count; anything else is false.
        return "true".equals(get("against_fake_pay", "false"));
    }
}
