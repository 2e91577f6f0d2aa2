/*
 * Holds the game's pay params and allowed pay channels statically. It also builds the product
 * table that pay screens and AoneBasePay hand to a pay SDK.
 */
package com.milerix.aonegame.pay;

import com.milerix.aonegame.model.AoneProductInfo;
import com.milerix.aonegame.model.AoneProductManager;

import java.util.Arrays;
import java.util.Hashtable;

/** The game's pay params, the pay channels it allows, and the product info handed to a pay SDK. */
public class AonePayManager {

    private static Hashtable<String, String> mPayParams = new Hashtable<String, String>();
    private static String mEnabledPayChannels;

    public static void setPayParams(Hashtable<String, String> payInfo) {
        // The table given is kept as is; AoneBasePayActivity reads "sdkName" from it.
        mPayParams = payInfo;
    }

    public static Hashtable<String, String> getPayParams() {
        return mPayParams;
    }

    // 允许的支付渠道, 以逗号分隔; null 或空表示全部允许
    public static void setEnabledPayChannels(String channels) {
        mEnabledPayChannels = channels;
    }

    public static boolean isEnabledPayChannel(String sdkName) {
        if (mEnabledPayChannels == null || mEnabledPayChannels.length() <= 0) {
            return true;
        }
        // Names must match exactly, with no trimming: "a,b" allows "b", but "a, b" does not.
        return Arrays.asList(mEnabledPayChannels.split(",")).contains(sdkName);
    }

    // 要支付的商品信息: id, name, coin, price
    static Hashtable<String, String> getPayProductInfo(String productId) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        AoneProductInfo product = AoneProductManager.getProductInfoById(productId);
        // An unknown id returns an empty table.
        if (product != null) {
            info.put("id", productId);
            info.put("name", product.name);
            info.put("coin", product.coin);
            // Uses the double's text, e.g. an amount of 6 gives "6.0".
            info.put("price", product.amount + "");
        }
        return info;
    }
}
