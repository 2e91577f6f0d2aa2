package com.milerix.aonegame.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表与支付记录
 */
public class AoneProductManager {
    private static List<AoneProductInfo> sProducts = new ArrayList<AoneProductInfo>();
    private static boolean sIsOpenPay = false;

    public static void setProductList(List<AoneProductInfo> products) {
        if (products != null) {
            sProducts = products;
        }
    }

    public static List<AoneProductInfo> getNormalProducts() {
        return sProducts;
    }

    public static AoneProductInfo getProductInfoById(String productId) {
        for (AoneProductInfo info : sProducts) {
            if (info.id.equals(productId)) {
                return info;
            }
        }
        return null;
    }

    public static void setIsOpenPay(boolean open) {
        sIsOpenPay = open;
    }

    public static boolean enableLocalPay() {
        return false;
    }

    public static boolean displayLocalpay() {
        return false;
    }

    public static List<HashMap<String, String>> loadAllRecords(Context ctx) {
        return new ArrayList<HashMap<String, String>>();
    }

    public static void saveRecord(Context ctx, String productId, String innerOrder, String payChannel, String cpOrder, String receipt) {
    }

    public static void removeRecord(Context ctx, String order) {
    }

    public static void checkUncommitReceipts(Context ctx) {
    }

    public static void checkUncommitRecords(Context ctx) {
    }
}
