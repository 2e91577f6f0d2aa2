/*
 * On create, reads the product, cp order and count from the Intent and picks the pay SDK name from
 * the game's pay params or the plug-in default. It then registers a listening subclass with the
 * IAP plug-ins and loads the product info. Subclasses then set the inner order and call
 * prepareCallPaySdk, which here only puts that order into the info.
 */
package com.milerix.aonegame.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milerix.plugin.AoneIapResultListener;
import com.milerix.plugin.AonePluginManager;

import java.util.Hashtable;

/**
 * A pay screen for the product and cp order of its Intent ("productId", "order", and "num" as a
 * String, 1 when absent). A screen that is an AoneIapResultListener gets the IAP plug-ins' results.
 */
public class AoneBasePayActivity extends Activity {

    protected Context mContext;
    protected int count;
    protected String mProductId;
    protected String sdkName;
    protected String mCpOrder;
    protected int num = 1;
    protected long payResponseDiscount;
    protected String mInnerOrder = "";
    protected Hashtable<String, String> mPayProductInfo;
    protected static String fotumoOrder;
    protected boolean mCommitAfterPay;
    protected String mPaySdkName;
    protected String real_price_str;
    private Hashtable<String, Object> mPayInfos = new Hashtable<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        mProductId = orEmpty(intent.getStringExtra("productId"));
        mCpOrder = orEmpty(intent.getStringExtra("order"));
        String n = intent.getStringExtra("num");
        if (n != null && n.length() > 0) {
            // num must be decimal digits, e.g. "3"; an empty or absent value keeps 1.
            num = Integer.parseInt(n);
        }
        sdkName = AonePayManager.getPayParams().get("sdkName");
        if (sdkName == null) {
            sdkName = AonePluginManager.getDefaultPaySdkName();
        }
        if (this instanceof AoneIapResultListener) {
            // Only a subclass that is a listener is registered, with this screen as the plug-ins'
            // context.
            AonePluginManager.setIapSdksContext(this, (AoneIapResultListener) this);
        }
        count = AonePluginManager.getIapSdkCount();
        // An unknown product id gives an empty table, not null, so the later put of "order" still
        // works.
        mPayProductInfo = AonePayManager.getPayProductInfo(mProductId);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    protected void prepareCallPaySdk(String paySdkName, boolean needProductId) {
        mPaySdkName = paySdkName;
        mCommitAfterPay = needProductId;
        callPaySdk();
    }

    // 订单已在打开界面时提交, 这里只补上内部订单号
    protected void callPaySdk() {
        // Until a subclass sets mInnerOrder, this puts "" as the order.
        mPayProductInfo.put("order", mInnerOrder);
    }

    public Hashtable<String, Object> getPayInfos() {
        return mPayInfos;
    }

    public void setPayInfos(Hashtable<String, Object> payInfos) {
        mPayInfos = payInfos;
    }
}
