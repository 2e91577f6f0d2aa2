/*
 * runOnMainThread queues the runnable on the main looper and returns before it runs.
 */
package com.milerix.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
