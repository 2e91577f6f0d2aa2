/* Stand-in for the TradPlus SDK's MoPubNetworkError (the SDK is not served): a request error with a reason from the ad server. */
package com.tradplus.ads.network;

import com.tradplus.ads.volley.VolleyError;

public class MoPubNetworkError extends VolleyError {
    public enum Reason {
        WARMING_UP, NO_FILL
    }

    private final Reason reason;
    private final Integer refreshTimeMillis;

    public MoPubNetworkError(Reason reason, Integer refreshTimeMillis) {
        super(reason.toString());
        this.reason = reason;
        this.refreshTimeMillis = refreshTimeMillis;
    }

    public Reason getReason() {
        return reason;
    }

    public Integer getRefreshTimeMillis() {
        return refreshTimeMillis;
    }
}
