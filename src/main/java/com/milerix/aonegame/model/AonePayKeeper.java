package com.milerix.aonegame.model;

import android.content.Context;

/**
 * 保存本次支付的状态
 */
public class AonePayKeeper {
    public static void savePayStatus(Context ctx, boolean paid) {
        ctx.getSharedPreferences("aone_pay", Context.MODE_PRIVATE).edit().putBoolean("pay_status", paid).apply();
    }
}
