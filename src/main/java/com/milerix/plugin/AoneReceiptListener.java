/*
 * A single callback that gets the server's accepted-receipt data as a JSONObject told apart by its
 * type.
 */
package com.milerix.plugin;

import org.json.JSONObject;

/**
 * Told that the server accepted a receipt: {"type":"normal"} for the purchase just made,
 * {"type":"query","purchaseData":...} for one found unconsumed.
 */
public interface AoneReceiptListener {
    void onSucceed(JSONObject data);
}
