/* Stand-in for the TradPlus SDK's Networking (the SDK is not served): the process-wide request queue. */
package com.tradplus.ads.network;

import android.content.Context;

import com.tradplus.ads.volley.RequestQueue;

public class Networking {
    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
