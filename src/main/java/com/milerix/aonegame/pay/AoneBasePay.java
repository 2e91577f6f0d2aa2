/*
 * Drives a pay done through an IAP plug-in. init stores the context, and initPayProduct picks the
 * product info. prepareCallPaySdk asks the server for an inner order, then hands the info with
 * that order to AonePluginManager.pay. initPayProduct must come before prepareCallPaySdk, as it
 * replaces the info table that prepareCallPaySdk adds to.
 */
package com.milerix.aonegame.pay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.milerix.aonegame.AoneErrorCode;
import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.plugin.AonePluginManager;

import java.util.Hashtable;

/** A pay through an IAP plug-in outside an Activity: the server makes the inner order, then the SDK pays. */
public class AoneBasePay {
    private static final String TAG = AoneBasePay.class.getSimpleName();

    protected Context mContext;
    protected int count;
    protected String mProductId;
    protected String mCpOrder;
    protected String sdkName;
    protected String mPaySdkName;
    protected String mInnerOrder;
    /**
     * Static, and separate from the field of the same name in AoneBasePayActivity.
     */
    protected static String fotumoOrder;
    protected boolean mCommitAfterPay;
    protected Hashtable<String, String> mPayProductInfo = new Hashtable<String, String>();

    public void init(Context ctx) {
        mContext = ctx;
    }

    protected void initPayProduct() {
        mPaySdkName = sdkName;
        mPayProductInfo = AonePayManager.getPayProductInfo(mProductId);
    }

    // 先向服务器下单, 拿到内部订单号后再调起支付sdk
    protected void prepareCallPaySdk(String paySdkName, boolean needProductId) {
        mPaySdkName = paySdkName;
        mCommitAfterPay = needProductId;
        // With needProductId, the product id is also sent to the plug-in as "productId".
        if (needProductId && mProductId != null) {
            mPayProductInfo.put("productId", mProductId);
        }
        // num 1, empty order and receipt; the game's cp order goes as cpExt.
        AoneRequest.create().payCommitOrder(mContext, mProductId, 1, "", paySdkName, mCpOrder, "", new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                Log.d(TAG, "commit order before pay, code:" + retCode);
                if (retCode != 0) {
                    // On failure the game's pay listener gets PAY_FAILED and no plug-in is called.
                    AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "pay failed:" + retCode));
                    return;
                }
                mInnerOrder = bundle.getString("order");
                mPayProductInfo.put("order", mInnerOrder);
                callPaySdk();
            }
        });
    }

    protected void callPaySdk() {
        AonePluginManager.pay(mPaySdkName, mPayProductInfo);
    }
}
