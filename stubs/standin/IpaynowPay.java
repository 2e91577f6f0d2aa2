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
        final JSONObject result = new JSONObject();
        try {
            result.put("order", productInfo.get("order"));
            result.put("productId", productInfo.get("id"));
            result.put("price", productInfo.get("price"));
            result.put("currency", "CNY");
            result.put("payType", mChannel);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final boolean paid = sPay;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(paid ? 0 : 2, (paid ? "pay success" : "jsonData|") + result);
            }
        });
    }
}
