/* Stand-in for the TradPlus SDK's AdconfRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class AdconfRequest extends BasePushRequest {
    public AdconfRequest(Context context, String ev) {
        super(context, ev);
    }
}
