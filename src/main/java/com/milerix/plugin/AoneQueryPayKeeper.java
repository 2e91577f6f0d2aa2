package com.milerix.plugin;

import android.content.Context;

/** Resets the stored pay-query state before a new purchase. */
public class AoneQueryPayKeeper {
    public static void initPay(Context ctx) {
    }
}
