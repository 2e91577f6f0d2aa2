/* Stand-in for the TradPlus SDK's ClickRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class ClickRequest extends BasePushRequest {
    public ClickRequest(Context context, String ev) {
        super(context, ev);
    }
}
