/* Stand-in for the TradPlus SDK's repackaged Volley RequestQueue (the SDK is not served): runs each request later on the main thread. */
package com.tradplus.ads.volley;

import android.os.Handler;
import android.os.Looper;

public class RequestQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(Runnable request) {
        // Runs the whole request on the main thread; Volley's queue runs requests on its
        // dispatcher threads and posts only results there.
        handler.post(request);
    }
}
