/* Stand-in for the TradPlus SDK's ReadyRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class ReadyRequest extends BasePushRequest {
    public ReadyRequest(Context context, String ev) {
        super(context, ev);
    }
}
