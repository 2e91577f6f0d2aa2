/*
 * Runs an in-app purchase through plugin payment SDKs and reports the outcome to the game's pay
 * listener. Callers use the single instance from getInstance. pay registers this object as the
 * SDKs' result listener, reads the product id, order and SDK name from the caller's table, then
 * calls either prepareCallPaySdk or AonePluginManager.pay. The SDK answers through onResult. On
 * success it either sends the receipt through commitReceipt, when
 * AoneAonesdkManager.getAgainstFakePay is true, or sends the order through commitOrderAfterPay. A
 * failed receipt submission is posted to a Handler, which counts the attempt and calls
 * commitReceipt again.
 */
package com.milerix.aonegame.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.milerix.aonegame.AoneErrorCode;
import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneKeeper;
import com.milerix.aonegame.model.AoneProductInfo;
import com.milerix.aonegame.model.AoneProductManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.plugin.AoneAonesdkManager;
import com.milerix.plugin.AoneConfigManager;
import com.milerix.plugin.AoneIapResultListener;
import com.milerix.plugin.AonePluginManager;
import com.milerix.plugin.AoneQueryNoListener;
import com.milerix.plugin.AoneQueryPayKeeper;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AoneOverseaPay extends AoneBasePay implements AoneIapResultListener {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AoneOverseaPay sInstance;
    private static final String TAG = AoneOverseaPay.class.getSimpleName();
    /**
     * One shared object carries the retry data for every failed receipt submission, and each
     * failure overwrites its fields before it is posted.
     */
    ReceiptInfo receiptInfo = new ReceiptInfo();
    /**
     * Counts Handler-driven retries. It is only incremented, so the limit checked in commitReceipt
     * covers every receipt this instance submits.
     */
    private int mIsCommitReceiptTimes = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that first builds the instance.
     * super.dispatchMessage reaches an empty handleMessage, so the real work is the counter
     * increment and the resubmission from the message's ReceiptInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mIsCommitReceiptTimes++;
            ReceiptInfo info = (ReceiptInfo) msg.obj;
            commitReceipt(info.productId, info.innerOrder, info.receipt, info.message);
        }
    };

    /**
     * Double-checked locking: the unsynchronized read avoids the lock after creation, and the
     * second check stops two racing threads from both constructing.
     */
    public static AoneOverseaPay getInstance() {
        if (sInstance == null) {
            synchronized (AoneOverseaPay.class) {
                if (sInstance == null) {
                    sInstance = new AoneOverseaPay();
                }
            }
        }
        return sInstance;
    }

    public void pay(Hashtable<String, String> payInfo) {
        Log.d(TAG, "AoneOverseaPay init param");
        // With pay way "1", the pay-number status query runs first and the setup happens in its
        // finish callback, but only when the first configured IAP SDK is samsungiap. The block
        // further down runs independently of this check for every other first SDK name, so each
        // call takes exactly one of the two paths.
        if (AoneConfigManager.getPayWay().equals("1")) {
            AoneGame.queryPaynoStatus(new AoneQueryNoListener() {

                @Override
                public void finish() {

                    // Only the first entry of the configured SDK name list decides the path, so
                    // the list must not be empty.
                    if (AoneConfigManager.getIapSdkNames().get(0).equals("samsungiap")) {
                        AonePluginManager.setIapSdksContext(mContext, AoneOverseaPay.this);
                        // The product list is cleared and pay is initialised and opened before the
                        // SDK count is read.
                        AoneProductManager.setProductList(null);
                        AoneQueryPayKeeper.initPay(mContext);
                        AoneProductManager.setIsOpenPay(true);
                        count = AonePluginManager.getIapSdkCount();
                        Log.d(TAG, "count==" + count);
                        // When no payment SDK is registered, the listener gets PAY_FAILED and
                        // nothing else happens.
                        if (count <= 0) {
                            System.out.println("============count <= 0==============" + count);
                            System.out.println(AoneGame.getPayListener());
                            AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "未设置支付sdk！"));
                            return;
                        }

                        Log.d(TAG, "payInfo:" + payInfo);


                        // "id" takes precedence over "item". If neither key is present, mProductId
                        // keeps whatever value it already had.
                        if (payInfo.containsKey("id")) {
                            mProductId = payInfo.get("id");
                        } else if (payInfo.containsKey("item")) {
                            mProductId = payInfo.get("item");
                        }
                        mCpOrder = payInfo.get("cp_ext");
                        sdkName = payInfo.get("sdkName");
                        // 初始化要支付的商品
                        initPayProduct();
                        // When displayLocalpay is false, the SDK is chosen directly. A missing or
                        // empty sdkName falls back to the default SDK, which must be an enabled
                        // channel. The second argument to prepareCallPaySdk is true exactly when
                        // that SDK needs a product id.
                        if (!AoneProductManager.displayLocalpay()) {
                            if (sdkName == null || sdkName.length() <= 0) {
                                sdkName = AonePluginManager.getDefaultPaySdkName();
                            }
                            if (!AonePayManager.isEnabledPayChannel(sdkName)) {
                                System.out.println("=============AonePayManager.isEnabledPayChannel==========");
                                System.out.println("sdkName==" + sdkName);
                                AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "支付sdk不在可选范围内"));
                                return;
                            }
                            prepareCallPaySdk(sdkName, !AonePluginManager.notNeedProductId(sdkName));
                            return;
                        }

                        Log.d(TAG, "AoneOverseaPay pay begin");
                        // Otherwise payment starts with the base-class fields mPaySdkName and
                        // mPayProductInfo as they stand after initPayProduct.
                        AonePluginManager.pay(mPaySdkName, mPayProductInfo);

                    }
                }
            });
        }

        // Same sequence as the callback above, run synchronously for any first SDK other than
        // samsungiap.
        if (!AoneConfigManager.getIapSdkNames().get(0).equals("samsungiap")) {
            AonePluginManager.setIapSdksContext(mContext, this);
            AoneProductManager.setProductList(null);
            AoneQueryPayKeeper.initPay(mContext);
            AoneProductManager.setIsOpenPay(true);
            count = AonePluginManager.getIapSdkCount();
            Log.d(TAG, "count==" + count);
            if (count <= 0) {
                System.out.println("============count <= 0==============" + count);
                System.out.println(AoneGame.getPayListener());
                AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "未设置支付sdk！"));
                return;
            }

            Log.d(TAG, "payInfo:" + payInfo);


            if (payInfo.containsKey("id")) {
                mProductId = payInfo.get("id");
            } else if (payInfo.containsKey("item")) {
                mProductId = payInfo.get("item");
            }
            mCpOrder = payInfo.get("cp_ext");
            sdkName = payInfo.get("sdkName");
            // 初始化要支付的商品
            initPayProduct();
            if (!AoneProductManager.displayLocalpay()) {
                if (sdkName == null || sdkName.length() <= 0) {
                    sdkName = AonePluginManager.getDefaultPaySdkName();
                }
                if (!AonePayManager.isEnabledPayChannel(sdkName)) {
                    System.out.println("=============AonePayManager.isEnabledPayChannel==========");
                    System.out.println("sdkName==" + sdkName);
                    AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "支付sdk不在可选范围内"));
                    return;
                }
                prepareCallPaySdk(sdkName, !AonePluginManager.notNeedProductId(sdkName));
                return;
            }

            Log.d(TAG, "AoneOverseaPay pay begin");
            AonePluginManager.pay(mPaySdkName, mPayProductInfo);
        }
    }

    /**
     * Used when the receipt check is off. The server's response decides success. Code 0 logs a
     * "purchase" analytics event built from the returned currency, price and name, then hands the
     * whole response Bundle to onPaySucceed. Any other code reports PAY_FAILED.
     */
    private void commitOrderAfterPay(final String productId, final String order, final String payChannel,
                                     final String cpExt, final String receipt) {

        Log.d(TAG, "commit order after pay");
        System.out.println("order================" + order);
        AoneRequest.create().payCommitOrder(mContext, productId, order, payChannel, cpExt, receipt,
                new AoneRequest.RequestCallback2() {
                    @Override
                    public void onResponse(int code, Bundle data) {

                        Log.d(TAG, "receive code:" + code);
                        Log.d(TAG, "productId:" + productId);
                        Log.d(TAG, "payChannel:" + payChannel);
                        Log.d(TAG, "cpExt:" + cpExt);
                        Log.d(TAG, "receive code:" + code);
                        Log.d(TAG, "order:" + order);
                        if (code == 0) {
                            String currency = data.getString("currency");
                            double price = data.getDouble("price");
                            String name = data.getString("name");

                            Log.d(TAG, "currency:" + currency);
                            Log.d(TAG, "price:" + price);

                            Hashtable<String, Object> infos = new Hashtable<String, Object>();
                            infos.put("currency", currency);
                            infos.put("price_double", price);
                            infos.put("name", name);

                            AoneGame.analytics("purchase", infos);
                            AoneGame.getPayListener().onPaySucceed(data);
                        } else {
                            AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.PAY_FAILED, "支付失败 commitOrder");
                            AoneGame.getPayListener().onPayFailed(errorInfo);
                        }
                    }
                });
    }

    /**
     * A null order is ignored, so fotumoOrder keeps its earlier value.
     */
    public void setInnerOrder(String order) {

        if (order != null) {
            fotumoOrder = order;
        }
    }

    /**
     * Called by the payment SDK. The product id comes from the SDK and falls back to mProductId
     * when it is null or empty. A null receipt becomes "" so the later JSON parse and the server
     * call always get a string.
     */
    @Override
    public void onResult(final int retcode, final String msg) {

        System.out.println("AoneLocalPayActivity===msg==" + msg);
        System.out.println("AoneLocalPayActivity===mCommitAfterPay==" + mCommitAfterPay);
        String productId = AonePluginManager.getProductId(mPaySdkName);
        if (productId == null || productId.length() <= 0) {
            productId = mProductId;
        }
        String receipt = AonePluginManager.getReceipt(mPaySdkName);
        if (receipt == null) {
            receipt = "";
        }

        // 处理错误码并回调给游戏
        switch (retcode) {
            case 0:

                // Success is acted on only when mCommitAfterPay is set. Otherwise this branch
                // calls no listener.
                if (mCommitAfterPay) {
                    System.out.println("onResult------receipt-----");
                    System.out.println(receipt);
                    if (AoneAonesdkManager.getAgainstFakePay()) {
                        Log.d(TAG, "commitReceipt begin~");

                        Log.d(TAG, "productId=" + productId);
                        Log.d(TAG, "mPaySdkName=" + mPaySdkName);
                        Log.d(TAG, "receipt=" + receipt);

                        JSONObject jsonObj;
                        try {

                            // When the receipt is JSON with a purchase.productId that differs from
                            // the resolved product id, the break leaves the switch with no commit
                            // and no callback. A receipt that is not JSON, such as "", throws
                            // JSONException, which is caught, and submission continues.
                            jsonObj = new JSONObject(receipt);
                            if(jsonObj.has("purchase")){
                                Log.d("xyh","has purchase...");
                                JSONObject jsonObject= jsonObj.getJSONObject("purchase");
                                if(jsonObject.has("productId")){
                                    String purchaseProductId= (String) jsonObject.get("productId");
                                    if(!purchaseProductId.equals(productId))
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Purchase statistics are recorded before the server checks the receipt,
                        // so they count even if that check later fails.
                        purchaseAnalytics(productId);//统计
                        commitReceipt(productId, mInnerOrder, receipt, msg);
                        }else {
                        commitOrderAfterPay(productId, mInnerOrder, mPaySdkName, mCpOrder, receipt);
                    }
                }

                break;
            // Code 1 reports failure with code 1, code 2 reports a cancel with code 2, and any
            // other code reports failure with code 1.
            case 1:
                AoneErrorInfo errorInfo = new AoneErrorInfo(1,
                        "PAYRESULT_FAIL");
                AoneGame.getPayListener().onPayFailed(errorInfo);
                break;
            case 2:
                errorInfo = new AoneErrorInfo(2, "支付取消");
                AoneGame.getPayListener().onPayFailed(errorInfo);
                break;
            default:
                errorInfo = new AoneErrorInfo(1, "支付失败 default");
                AoneGame.getPayListener().onPayFailed(errorInfo);
                break;
        }
    }

    /**
     * Sends the receipt to the server for checking, using the current mPaySdkName. On failure it
     * schedules a resubmission through the Handler with the same arguments.
     */
    private void commitReceipt(final String productId, final String innerOrder, final String receipt,
                               final String msg) {

        Log.d(TAG, "commitReceipt----productId:" + productId);
        Log.d(TAG, "commitReceipt----innerOrder:" + innerOrder);
        Log.d(TAG, "commitReceipt----mPaySdkName:" + mPaySdkName);
        Log.d(TAG, "commitReceipt----receipt:" + receipt);

        AoneRequest.create().commitReceipt(productId, innerOrder, mPaySdkName, receipt,
                new AoneRequest.RequestCallback2() {

                    @Override
                    public void onResponse(int retCode, Bundle data) {

                        if (retCode == 0) {//retcode返回0 成功
                            Log.d(TAG, "commitReceipt Success ~");

                            String currency = data.getString("currency");
                            double price = data.getDouble("price");
                            String name = data.getString("name");
                            // This local variable hides the productId parameter inside the
                            // callback, so analytics use the server's product id.
                            String productId = data.getString("productId");
                            Log.d(TAG, "currency:" + currency);
                            Log.d(TAG, "price:" + price);

                            Hashtable<String, Object> tables = new Hashtable<String, Object>();
                            tables.put("currency", currency);
                            tables.put("price_double", price);
                            tables.put("name", name);
                            tables.put("productId", productId);

                            AoneGame.analytics("purchase", tables);
                            Log.d(TAG, "commitReceipt Success ~");
                            // The game's success callback fires only when the SDK message contains
                            // "Purchase Success". The SDK's receipt listener is still told
                            // {"type":"normal"} on every server success.
                            if(msg.contains("Purchase Success")){
                            AoneGame.getPayListener().onPaySucceed(data);
                            }

                            JSONObject obj;
                            try {
                                obj = new JSONObject();
                                obj.put("type", "normal");
                                AonePluginManager.getReceiptListener(mPaySdkName).onSucceed(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {//失败
                            // Message.obtain reuses a pooled message. Its obj points at the shared
                            // receiptInfo, so a later failure can change the data before the
                            // Handler reads it.
                            Message message = Message.obtain();

                            receiptInfo.productId = productId;
                            receiptInfo.innerOrder = innerOrder;
                            receiptInfo.cpOrder = "test";
                            receiptInfo.receipt = receipt;
                            receiptInfo.message = msg;

                            message.obj = receiptInfo;

                            // The counter is checked here and incremented in the Handler. Starting
                            // from 0, the first submission fails, then retries run with the
                            // counter at 1, 2 and 3. When the counter is 3, the next failure
                            // reports PAY_FAILED, so there are four submissions in all.
                            if (mIsCommitReceiptTimes < 3) {//最多执行3次
                                handler.sendMessage(message);
                                Log.d(TAG, "commitReceipt failed ~,retCode:" + retCode);
                            } else {
                                AoneErrorInfo errorInfo = new AoneErrorInfo(1, "支付失败 commitReceipt");
                                AoneGame.getPayListener().onPayFailed(errorInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Holds the arguments of a receipt submission for the Handler to replay. cpOrder is set but
     * the Handler never reads it.
     */
    class ReceiptInfo {

        String productId;
        String innerOrder;
        String cpOrder;
        String receipt;
        String message;
    }

    /**
     * @Description:支付购买统计
     */
    private void purchaseAnalytics(String productId) {
        // Adds this purchase to the user's stored totals: the count goes up by one and the
        // product's amount_usd is added to the amount. It fires milestone analytics events set by
        // the Purchase_Times and Purchase_Amount config entries, then saves the updated JSON.
        AoneProductInfo product = AoneProductManager.getProductInfoById(
                productId);
        double price_usd = product.amount_usd;

        try {
            String userId = AoneGame.getUserId();
            JSONObject payJsonData = AoneKeeper.getPurchaseAnalyticsJsonData(mContext, userId);

            String purchaseTimes = AoneKeeper.getPurchaseTimes(mContext, userId);
            String purchaseAmount = AoneKeeper.getPurchaseAmount(mContext, userId);
            // The stored totals are strings. If either does not parse, the NumberFormatException
            // is caught and nothing is saved for this purchase.
            double pAmount = Double.parseDouble(purchaseAmount);
            int pTimes = Integer.parseInt(purchaseTimes) + 1;
            pAmount += price_usd;
            payJsonData.put("purchaseTimes", pTimes + "");
            payJsonData.put("purchaseAmount", pAmount + "");
            Log.d(TAG, "purchaseAnalytics event pTimes:" + pTimes);
            Log.d(TAG, "purchaseAnalytics event pAmount:" + pAmount);

            // Purchase_Times is an "&"-separated list. On a first purchase, the first entry plus
            // "st-time_paid_user" is sent, whatever that entry is. Otherwise the first entry equal
            // to the new count fires. For example, with "1&5&10" and pTimes 5, the event is
            // "5-times_paid_user".
            if (AonePluginManager.getConfingInfo().containsKey("Purchase_Times")) {
                String purchase_times = (String) AonePluginManager.getConfingInfo().get("Purchase_Times");
                String[] purchaseTimesArr = purchase_times.split("&");
                for (int i = 0; i < purchaseTimesArr.length; i++) {
                    if (pTimes == 1) {
                        AoneGame.analytics(purchaseTimesArr[i] + "st-time_paid_user");
                        break;
                    }
                    if (pTimes == Integer.parseInt(purchaseTimesArr[i])) {
                        AoneGame.analytics(purchaseTimesArr[i] + "-times_paid_user");
                        break;
                    }
                }
            }
            // Thresholds are checked in list order. The first one at or below the new total for
            // which getPurchaseAmountUsdNum returns "0" fires once, is flagged "1" in the saved
            // data, and ends the loop, so at most one amount event fires per purchase. For
            // example, with "10&50", a prior total of 8 and a price of 5, pAmount is 13 and
            // "10-usd_paid_user" fires.
            if (AonePluginManager.getConfingInfo().containsKey("Purchase_Amount")) {
                String purchase_amount = (String) AonePluginManager.getConfingInfo().get("Purchase_Amount");
                String[] purchaseAmountArr = purchase_amount.split("&");
                for (int j = 0; j < purchaseAmountArr.length; j++) {
                    if (pAmount >= (Integer.parseInt(purchaseAmountArr[j]))) {
                        System.out.println("xyh============" + AoneKeeper.getPurchaseAmountUsdNum(mContext, userId, purchaseAmountArr[j]));
                        if (AoneKeeper.getPurchaseAmountUsdNum(mContext, userId, purchaseAmountArr[j]).equals("0") ) {
                            System.out.println("purchaseAmountArr[j]:" + purchaseAmountArr[j]);
                            AoneGame.analytics(purchaseAmountArr[j] + "-usd_paid_user");
                            payJsonData.put("purchaseAmount" + purchaseAmountArr[j] + "Usd", "1");
                            break;
                        }
                    }
                }
            }
            // Saved only when no parse error occurred above, so the count, total and threshold
            // flags are stored together.
            AoneKeeper.savePurchaseAnalytics(mContext, userId, payJsonData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
