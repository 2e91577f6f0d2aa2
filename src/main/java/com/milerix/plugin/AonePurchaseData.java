package com.milerix.plugin;

/** A purchase of an IAP plug-in whose receipt has not been committed yet. */
public class AonePurchaseData {
    public String receipt;
    public String innerOrder;
    public String productId;
    public Object purchaseData;

    @Override
    public String toString() {
        return "AonePurchaseData{productId=" + productId + ", innerOrder=" + innerOrder + "}";
    }
}
