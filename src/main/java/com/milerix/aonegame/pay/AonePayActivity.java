package com.milerix.aonegame.pay;

/**
 * 支付界面
 */
public class AonePayActivity extends AoneBasePayActivity {
    // 外部订单号
    public static void setInnerOrder(String order) {
        if (order != null) {
            fotumoOrder = order;
        }
    }
}
