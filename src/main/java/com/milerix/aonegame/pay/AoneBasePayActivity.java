package com.milerix.aonegame.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Hashtable;

/**
 * Base of the pay screens. Intent extras: "productId", "order" (the cp order) and "num".
 */
public class AoneBasePayActivity extends Activity {
    protected Context mContext;
    protected int count;
    protected String mProductId = "";
    protected String sdkName = "";
    protected String mCpOrder = "";
    protected int num = 1;
    protected long payResponseDiscount = 100;
    protected String mInnerOrder;
    protected Hashtable<String, String> mPayProductInfo = new Hashtable<String, String>();
    protected static String fotumoOrder;
    protected boolean mCommitAfterPay;
    protected String mPaySdkName;
    protected String real_price_str;
    private Hashtable<String, Object> mPayInfos = new Hashtable<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getIntent().getStringExtra("productId") != null) {
            mProductId = getIntent().getStringExtra("productId");
        }
        if (getIntent().getStringExtra("order") != null) {
            mCpOrder = getIntent().getStringExtra("order");
        }
        if (getIntent().getStringExtra("num") != null) {
            num = Integer.parseInt(getIntent().getStringExtra("num"));
        }
    }

    protected void callPaySdk() {
    }

    protected void prepareCallPaySdk(String paySdkName, boolean needProductId) {
        mPaySdkName = paySdkName;
        callPaySdk();
    }

    protected Hashtable<String, Object> getPayInfos() {
        return mPayInfos;
    }

    protected void setPayInfos(Hashtable<String, Object> infos) {
        mPayInfos = infos;
    }
}
