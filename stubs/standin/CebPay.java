/*
 * Stand-in for the CEB cloud pay SDK. No pay service is reached: it pays only with the server's
 * signature of its sign request, and a pay is cancelled (2) unless a test called setPay(true).
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.milerix.plugin.AoneInterfaceIAP;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CebPay extends AoneInterfaceIAP {

    private static boolean sPay;
    private Hashtable<String, String> mProductInfo = new Hashtable<String, String>();
    private String mSignResp = "";

    public static void setPay(boolean pay) {
        sPay = pay;
    }

    @Override
    public boolean notNeedProductId() {
        return true;
    }

    @Override
    public void setPayProductInfo(Hashtable<String, String> productInfo) {
        mProductInfo = productInfo;
    }

    @Override
    public String getSignReqData() {
        return "order=" + mProductInfo.get("order") + "&amount=" + mProductInfo.get("price");
    }

    @Override
    public void setSignRespData(String signRespData) {
        mSignResp = signRespData == null ? "" : signRespData;
    }

    @Override
    public void pay(Hashtable<String, String> productInfo) {
        final int code = !mSignResp.startsWith(getSignReqData() + "&sign=") ? 1 : sPay ? 0 : 2;
        final JSONObject result = new JSONObject();
        try {
            result.put("order", productInfo.get("order"));
            result.put("productId", productInfo.get("id"));
            result.put("price", productInfo.get("price"));
            result.put("currency", "CNY");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(code, code == 0 ? "pay success" + result : code == 1 ? "sign error" : "pay cancel");
            }
        });
    }
}
