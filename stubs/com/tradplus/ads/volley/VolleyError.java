/* Stand-in for the TradPlus SDK's repackaged Volley VolleyError (the SDK is not served). */
package com.tradplus.ads.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }
}
