/* Stand-in for the TradPlus SDK's ShowRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class ShowRequest extends BasePushRequest {
    public ShowRequest(Context context, String ev) {
        super(context, ev);
    }
}
