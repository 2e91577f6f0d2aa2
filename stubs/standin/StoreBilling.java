/*
 * Stand-in for the app store's billing library (oversea in-app purchases). No store is reached: a
 * purchase is cancelled (2) unless a test called setPay(true). A paid purchase gives a receipt and
 * stays owned, unconsumed, until the receipt listener consumes it; like the store, the owned
 * purchases outlive the plug-in, and the Aone server stand-in checks receipts against them.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.milerix.plugin.AoneInterfaceIAP;
import com.milerix.plugin.AonePurchaseData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBilling extends AoneInterfaceIAP {

    private static boolean sPay;
    private static final List<AonePurchaseData> sOwned = new CopyOnWriteArrayList<AonePurchaseData>();
    private AonePurchaseData mLast;

    public static void setPay(boolean pay) {
        sPay = pay;
    }

    public static List<AonePurchaseData> getOwned() {
        return sOwned;
    }

    @Override
    public void pay(Hashtable<String, String> productInfo) {
        final String sku = productInfo.get("productId");
        final String order = productInfo.get("order");
        final boolean paid = sPay && sku != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    mListener.onResult(2, "Purchase Canceled");
                    return;
                }
                AonePurchaseData purchase = new AonePurchaseData();
                purchase.productId = sku;
                purchase.innerOrder = order;
                purchase.purchaseData = UUID.randomUUID().toString();
                try {
                    purchase.receipt = new JSONObject().put("purchase", new JSONObject()
                            .put("productId", sku).put("order", order).put("token", purchase.purchaseData)).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sOwned.add(purchase);
                mLast = purchase;
                mListener.onResult(0, "Purchase Success");
            }
        });
    }

    @Override
    public String getProductId() {
        return mLast == null ? null : mLast.productId;
    }

    @Override
    public String getReceipt() {
        return mLast == null ? null : mLast.receipt;
    }

    @Override
    public List<AonePurchaseData> queryNoConsume() {
        return new ArrayList<AonePurchaseData>(sOwned);
    }

    @Override
    public void consume(JSONObject data) {
        Object token = "query".equals(data.optString("type")) ? data.opt("purchaseData") : mLast == null ? null : mLast.purchaseData;
        for (AonePurchaseData purchase : sOwned) {
            if (purchase.purchaseData.equals(token)) {
                sOwned.remove(purchase);
            }
        }
    }
}
