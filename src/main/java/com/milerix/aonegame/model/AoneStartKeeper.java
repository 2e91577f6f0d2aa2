/*
 * Counts SDK starts: each init call first inits AoneKeeper, then adds one to "start_times" in the
 * private "aone_start" preferences, starting from 0.
 */
package com.milerix.aonegame.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录SDK的启动次数
 */
public class AoneStartKeeper {
    public static void init(Context ctx) {
        AoneKeeper.init(ctx);
        SharedPreferences sp = ctx.getSharedPreferences("aone_start", Context.MODE_PRIVATE);
        sp.edit().putInt("start_times", sp.getInt("start_times", 0) + 1).apply();
    }
}
