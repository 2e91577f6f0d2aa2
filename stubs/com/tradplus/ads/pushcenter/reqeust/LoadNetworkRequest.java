/* Stand-in for the TradPlus SDK's LoadNetworkRequest push event (the SDK is not served). */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadNetworkRequest extends BasePushRequest {
    public LoadNetworkRequest(Context context, String ev) {
        super(context, ev);
    }
}
