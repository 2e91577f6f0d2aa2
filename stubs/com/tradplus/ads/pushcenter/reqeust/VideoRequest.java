/* Stand-in for the TradPlus SDK's VideoRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class VideoRequest extends BasePushRequest {
    public VideoRequest(Context context, String ev) {
        super(context, ev);
    }
}
