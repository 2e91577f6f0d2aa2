/* Stand-in for the TradPlus SDK's TrackingRequest (the SDK is not served): tracking hits are logged, not sent. */
package com.tradplus.ads.network;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.common.event.BaseEvent;

public class TrackingRequest {
    public static void makeTrackingHttpRequest(String url, Context context, BaseEvent.Name name) {
        Log.i("TrackingRequest", name + " " + url);
    }
}
