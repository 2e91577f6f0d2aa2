/*
 * Keeps small JSON records in one private preferences file: the saved-account array, a
 * role-creation flag per user and purchase statistics per user. The account methods use the
 * context stored by init, while the per-user methods take a context on each call. Missing or
 * corrupt JSON reads back as an empty array or object instead of throwing.
 */
package com.milerix.aonegame.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存：账号列表、首次创建角色标志、购买统计
 */
public class AoneKeeper {
    private static Context sContext;

    /**
     * Must run before any account method, because loadAccounts and saveAccounts use sContext.
     */
    static void init(Context ctx) {
        sContext = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("aone_keeper", Context.MODE_PRIVATE);
    }

    public static boolean isFirstCreateRole(Context ctx, String userId) {
        // Only whether the key exists is checked, not its value, so saving any flag marks the user
        // as past the first role.
        return !prefs(ctx).contains("create_role_" + userId);
    }

    public static void saveFirstCreateRole(Context ctx, String userId, String flag) {
        prefs(ctx).edit().putString("create_role_" + userId, flag).apply();
    }

    /** Saved accounts, newest first; each has "account", "password", "type" and "quick" (the quick account). */
    static JSONArray loadAccounts() {
        try {
            // A missing key gives "[]", which is an empty list.
            return new JSONArray(prefs(sContext).getString("accounts", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static void saveAccounts(JSONArray accounts) {
        prefs(sContext).edit().putString("accounts", accounts.toString()).apply();
    }

    public static List<String> getAllAccountNames() {
        List<String> names = new ArrayList<String>();
        JSONArray accounts = loadAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            // An entry without an account field contributes an empty string.
            names.add(accounts.optJSONObject(i).optString("account"));
        }
        return names;
    }

    public static JSONObject getPurchaseAnalyticsJsonData(Context ctx, String userId) {
        try {
            return new JSONObject(prefs(ctx).getString("purchase_" + userId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getPurchaseTimes(Context ctx, String userId) {
        // Counts are stored as strings; a missing user or a missing field reads as "0".
        return getPurchaseAnalyticsJsonData(ctx, userId).optString("purchaseTimes", "0");
    }

    public static String getPurchaseAmount(Context ctx, String userId) {
        return getPurchaseAnalyticsJsonData(ctx, userId).optString("purchaseAmount", "0");
    }

    public static String getPurchaseAmountUsdNum(Context ctx, String userId, String threshold) {
        // The key is built from the threshold text; for example, threshold 100 reads
        // purchaseAmount100Usd.
        return getPurchaseAnalyticsJsonData(ctx, userId).optString("purchaseAmount" + threshold + "Usd", "0");
    }

    public static void savePurchaseAnalytics(Context ctx, String userId, JSONObject data) {
        // Overwrites the user's whole record, so any field left out of data is lost.
        prefs(ctx).edit().putString("purchase_" + userId, data.toString()).apply();
    }
}
