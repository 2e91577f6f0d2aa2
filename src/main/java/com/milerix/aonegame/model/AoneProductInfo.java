/*
 * Builds one product from a JSON object of the channel config, reading each field with a default
 * instead of failing.
 */
package com.milerix.aonegame.model;

import org.json.JSONObject;

/**
 * 商品信息，由服务器的渠道配置带回
 */
public class AoneProductInfo {
    public String id;
    public String name;
    public double amount;
    public double amount_usd;
    public String discount;
    public String coin;

    public AoneProductInfo(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        // Missing or non-numeric amounts become 0; a numeric string such as "6.99" is read as
        // 6.99.
        amount = json.optDouble("amount", 0);
        amount_usd = json.optDouble("amount_usd", 0);
        discount = json.optString("discount", "100");
        coin = json.optString("coin");
    }

    @Override
    public String toString() {
        return "AoneProductInfo{id=" + id + ", name=" + name + ", amount=" + amount + ", amount_usd=" + amount_usd
                + ", discount=" + discount + ", coin=" + coin + "}";
    }
}
