package com.milerix.plugin;

import org.json.JSONObject;

/** Told that the server accepted a receipt, so the IAP plug-in can consume the purchase. */
public interface AoneReceiptListener {
    void onSucceed(JSONObject data);
}
