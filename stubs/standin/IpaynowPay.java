/*
 * Stand-in for the ipaynow national pay SDK (WeChat and Alipay pay). No pay service is reached:
 * a pay is unpaid, and it answers 2 with the order ("jsonData|{...}"), so the SDK asks the Aone
 * server for the order's status, unless a test called setPay(true); then it answers paid.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.milerix.plugin.AoneInterfaceIAP;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IpaynowPay extends AoneInterfaceIAP {

    private static boolean sPay;
    private String mChannel = "";

    public static void setPay(boolean pay) {
        sPay = pay;
    }

    @Override
    public boolean notNeedProductId() {
        return true;
    }

    @Override
    public void setRealPayType(String channel) {
        mChannel = channel;
    }

    @Override
    public void pay(Hashtable<String, String> productInfo) {
        answer(sPay ? 0 : 2, (sPay ? "pay success" : "jsonData|") + result(productInfo, mChannel));
    }

    /** What the SDK reports of a pay: order, product, price, currency and pay type. */
    static JSONObject result(Hashtable<String, String> productInfo, String payType) {
        try {
            return new JSONObject().put("order", productInfo.get("order")).put("productId", productInfo.get("id"))
                    .put("price", productInfo.get("price")).put("currency", "CNY").put("payType", payType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK answers later, on the main thread. */
    void answer(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(code, msg);
            }
        });
    }
}
