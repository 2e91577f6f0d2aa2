/*
 * Stand-in for the CEB cloud pay SDK. No pay service is reached: it pays only with the server's
 * signature of its sign request, and a pay is cancelled (2) unless a test called setPay(true).
 */
package standin;

import java.util.Hashtable;

public class CebPay extends IpaynowPay {

    private static boolean sPay;
    private Hashtable<String, String> mProductInfo = new Hashtable<String, String>();
    private String mSignResp = "";

    public static void setPay(boolean pay) {
        sPay = pay;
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
        if (!mSignResp.startsWith(getSignReqData() + "&sign=")) {
            answer(1, "sign error");
        } else {
            answer(sPay ? 0 : 2, sPay ? "pay success" + result(productInfo, "cloudpay") : "pay cancel");
        }
    }
}
