/*
 * Holds one unconsumed purchase as public fields; toString shows productId, innerOrder and receipt
 * and leaves the raw purchaseData out.
 */
package com.milerix.plugin;

/** An unconsumed purchase found by an IAP plug-in: its receipt, inner order, product and raw data. */
public class AonePurchaseData {
    public String receipt;
    public String innerOrder;
    public String productId;
    public Object purchaseData;

    @Override
    public String toString() {
        return "{productId=" + productId + ", innerOrder=" + innerOrder + ", receipt=" + receipt + "}";
    }
}
