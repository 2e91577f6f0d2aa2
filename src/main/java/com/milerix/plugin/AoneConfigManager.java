/*
 * The getters read the last loaded object on every call and fall back to fixed defaults. The array
 * settings build a fresh list on each call, so callers may change it.
 */
package com.milerix.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK settings of assets/aoneconfig.json: login_way, pay_way, language, default_pay_sdk,
 * need_bind_quick_login_account, pay_icon_names and the names of the "iap_sdks" entries.
 * AonePluginManager.load hands it the file.
 */
public class AoneConfigManager {
    /**
     * Starts empty, so every getter returns its default before load.
     */
    private static JSONObject sConfig = new JSONObject();

    static void load(JSONObject config) {
        // Replaces the whole object; settings from an earlier load are not merged.
        sConfig = config;
    }

    public static String getLoginWay() {
        return sConfig.optString("login_way", "2");
    }

    public static String getPayWay() {
        return sConfig.optString("pay_way", "");
    }

    public static String getLanguage() {
        return sConfig.optString("language", "zh-cn");
    }

    public static String getDefaultPaySdkName() {
        return sConfig.optString("default_pay_sdk", "");
    }

    public static String getNeedBindQuickLoginAccount() {
        return sConfig.optString("need_bind_quick_login_account", "no");
    }

    public static List<String> getPayIconNames() {
        return strings(sConfig.optJSONArray("pay_icon_names"), null);
    }

    /** The IAP plug-in names in config order; [""] when there is none, so get(0) finds no SDK. */
    public static List<String> getIapSdkNames() {
        // For example, [{"name":"a"},{"name":"b"}] gives ["a","b"]; an entry with no name gives ""
        // in its place.
        List<String> names = strings(sConfig.optJSONArray("iap_sdks"), "name");
        if (names.isEmpty()) {
            names.add("");
        }
        return names;
    }

    private static List<String> strings(JSONArray array, String key) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // With no key, each array item is read as text; with a key, each item is an object
            // whose field of that name is read.
            list.add(key == null ? array.optString(i) : array.optJSONObject(i).optString(key));
        }
        return list;
    }
}
