/*
 * Holds the product list and two pay flags, set from server replies, in static fields shared by
 * the whole process. It also keeps a JSON array of pending purchase records in SharedPreferences.
 * saveRecord appends a record after a pay. checkUncommitReceipts and checkUncommitRecords resend
 * every stored record through AoneRequest. Each reply with code 0 removes that record by its
 * order, so failed ones stay for the next check.
 */
package com.milerix.aonegame.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.net.AoneRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products and the local pay flag that the channel config brings, and the records of
 * purchases whose receipts are not committed yet (kept in SharedPreferences).
 */
public class AoneProductManager {
    private static final String TAG = "AoneProductManager";

    private static List<AoneProductInfo> mProducts = new ArrayList<AoneProductInfo>();
    private static boolean mEnableLocalPay = false;
    private static boolean mIsOpenPay = false;

    // null 保留当前的商品列表
    public static void setProductList(List<AoneProductInfo> products) {
        // queryChannelConfig passes a new list on every successful reply, so an empty products
        // array clears the list.
        if (products != null) {
            mProducts = products;
        }
    }

    public static List<AoneProductInfo> getNormalProducts() {
        return mProducts;
    }

    public static AoneProductInfo getProductInfoById(String productId) {
        // The first product whose id matches wins; ids come from optString and are never null, so
        // a null productId just returns null.
        for (AoneProductInfo product : mProducts) {
            if (product.id.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static void setEnableLocalPay(boolean enable) {
        mEnableLocalPay = enable;
    }

    public static boolean enableLocalPay() {
        return mEnableLocalPay;
    }

    public static void setIsOpenPay(boolean isOpen) {
        mIsOpenPay = isOpen;
    }

    public static boolean displayLocalpay() {
        // Local pay shows only when the server enables it and setIsOpenPay has turned it on.
        return mIsOpenPay && mEnableLocalPay;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("aone_pay_records", Context.MODE_PRIVATE);
    }

    private static JSONArray records(Context ctx) {
        try {
            // Records live as one JSON array string under "records"; a corrupt string reads as
            // empty, so the next save overwrites it.
            return new JSONArray(prefs(ctx).getString("records", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void saveRecord(Context ctx, String productId, String innerOrder, String payChannel, String cpOrder, String receipt) {
        try {
            JSONObject record = new JSONObject();
            record.put("id", productId);
            record.put("order", innerOrder);
            record.put("channel", payChannel);
            record.put("cp_order", cpOrder);
            record.put("receipt", receipt);
            record.put("cp_role_id", AoneGame.getcpRoleID());
            // Read, append, write back: the whole array is rewritten on each save, with the
            // current role id added to the record.
            prefs(ctx).edit().putString("records", records(ctx).put(record).toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<HashMap<String, String>> loadAllRecords(Context ctx) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        JSONArray records = records(ctx);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is turned into a string; a key the record lacks later gives null
                // from the map.
                map.put(key, record.optString(key));
            }
            list.add(map);
        }
        return list;
    }

    public static void removeRecord(Context ctx, String order) {
        JSONArray records = records(ctx);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            // Drops every record with this order, so duplicates of one order all go at once.
            if (!records.optJSONObject(i).optString("order").equals(order)) {
                kept.put(records.optJSONObject(i));
            }
        }
        prefs(ctx).edit().putString("records", kept.toString()).apply();
    }

    // 重新提交未成功提交的凭证
    public static void checkUncommitReceipts(final Context ctx) {
        // One request per record goes out at once; replies come back on the main thread in any
        // order.
        for (final HashMap<String, String> record : loadAllRecords(ctx)) {
            AoneRequest.create().commitReceipt(record.get("id"), record.get("order"), record.get("channel"), record.get("receipt"), new Committed(ctx, record));
        }
    }

    // 重新提交支付后未成功提交的订单
    public static void checkUncommitRecords(final Context ctx) {
        for (final HashMap<String, String> record : loadAllRecords(ctx)) {
            AoneRequest.create().payCommitOrder(ctx, record.get("id"), record.get("order"), record.get("channel"), record.get("cp_order"), record.get("receipt"), new Committed(ctx, record));
        }
    }

    private static class Committed implements AoneRequest.RequestCallback2 {
        private final Context ctx;
        private final HashMap<String, String> record;

        Committed(Context ctx, HashMap<String, String> record) {
            this.ctx = ctx;
            this.record = record;
        }

        @Override
        public void onResponse(int retCode, Bundle data) {
            Log.d(TAG, "commit record " + record.get("order") + " code:" + retCode);
            // Any non-zero code, including NET_ERROR, leaves the record stored.
            if (retCode == 0) {
                removeRecord(ctx, record.get("order"));
            }
        }
    }
}
