/* Stand-in for the TradPlus SDK's OnConfigListener (the SDK is not served): the outcome of a unit config request. */
package com.tradplus.ads.network;

import com.tradplus.ads.volley.VolleyError;

public interface OnConfigListener {
    void onSuccess(FSAdResponse response);

    void onFailed(VolleyError error);
}
