/* Stand-in for the TradPlus SDK's ShowStartRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class ShowStartRequest extends BasePushRequest {
    public ShowStartRequest(Context context, String ev) {
        super(context, ev);
    }
}
