package com.milerix.aonegame.pay;

import android.content.Context;

import java.util.Hashtable;

/**
 * Base of the pay flows that run without a screen of their own.
 */
public class AoneBasePay {
    protected Context mContext;
    protected int count;
    protected String mProductId;
    protected String mCpOrder;
    protected String sdkName;
    protected String mPaySdkName;
    protected Hashtable<String, String> mPayProductInfo = new Hashtable<String, String>();
    protected String mInnerOrder;
    protected static String fotumoOrder;
    protected boolean mCommitAfterPay;

    public void init(Context ctx) {
        mContext = ctx;
    }

    protected void initPayProduct() {
    }

    protected void prepareCallPaySdk(String paySdkName, boolean needProductId) {
        mPaySdkName = paySdkName;
    }
}
