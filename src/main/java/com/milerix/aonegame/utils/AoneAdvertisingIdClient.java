/*
 * Fetches the advertising id through Google Play services on a new daemon thread for each initAdId
 * call, and caches it for getAdId. A failed fetch or a null id keeps the previous value.
 */
package com.milerix.aonegame.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 后台获取Google广告id；取不到时为空串
 */
public class AoneAdvertisingIdClient {
    /**
     * Volatile so callers on other threads see the value the background thread writes.
     */
    private static volatile String sAdId = "";

    public static void initAdId(final Context ctx) {
        // getAdvertisingIdInfo blocks and refuses the main thread, hence the separate thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                    if (id != null) {
                        sAdId = id;
                    }
                } catch (Throwable e) {
                    android.util.Log.d("AoneAdvertisingIdClient", "no advertising id: " + e);
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public static String getAdId() {
        return sAdId;
    }
}
