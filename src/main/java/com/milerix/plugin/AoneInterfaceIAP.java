/*
 * AonePluginManager passes calls to these plug-ins by SDK name, so setContext must reach a plug-in
 * before pay can report anything.
 */
package com.milerix.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * An IAP plug-in, named in aoneconfig.json's "iap_sdks" and driven by AonePluginManager. pay()
 * reports its result to the listener given with setContext.
 */
public abstract class AoneInterfaceIAP {
    protected Context mContext;
    /**
     * Null until setContext; AonePluginManager.setIapSdksContext sets it only on the plug-ins
     * loaded at that time.
     */
    protected AoneIapResultListener mListener;

    /** The channel params, after each "login" role submission. */
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    /**
     * setIapSdksContext calls this with the same listener for every IAP plug-in.
     */
    public void setContext(Context ctx, AoneIapResultListener listener) {
        mContext = ctx;
        mListener = listener;
    }

    /** productInfo: "id", "name", "price", "order" (the inner order), "productId" when needed. */
    public abstract void pay(Hashtable<String, String> productInfo);

    public boolean notNeedProductId() {
        return false;
    }

    public void setRealPayType(String channel) {
    }

    public void setPayProductInfo(Hashtable<String, String> productInfo) {
    }

    /**
     * Defaults to "" with a setSignRespData that does nothing, for plug-ins with no signing step.
     */
    public String getSignReqData() {
        return "";
    }

    public void setSignRespData(String signRespData) {
    }

    /** The store product id and the receipt of the last purchase. */
    public String getProductId() {
        return null;
    }

    public String getReceipt() {
        return null;
    }

    /** The purchases paid but not consumed yet. */
    public List<AonePurchaseData> queryNoConsume() {
        // The default empty list makes initPaySDKAfterconfigDeveloperInfo report onCanceled.
        return new ArrayList<AonePurchaseData>();
    }

    /** The server accepted a receipt (see AoneReceiptListener): consume the purchase. */
    public void consume(JSONObject data) {
    }

    /**
     * AonePluginManager.onActivityResult passes every result to every IAP plug-in, so each plug-in
     * must check the request code itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
