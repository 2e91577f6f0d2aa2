/*
 * Writes the pay status flag into the private "aone_pay" preferences; a null context skips the
 * write.
 */
package com.milerix.aonegame.model;

import android.content.Context;

/** Keeps the pay status, which AoneGame clears before a national pay screen opens. */
public class AonePayKeeper {

    public static void savePayStatus(Context ctx, boolean paid) {
        if (ctx != null) {
            ctx.getSharedPreferences("aone_pay", Context.MODE_PRIVATE).edit().putBoolean("pay_status", paid).apply();
        }
    }
}
