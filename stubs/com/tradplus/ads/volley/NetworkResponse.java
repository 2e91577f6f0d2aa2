/* Stand-in for the TradPlus SDK's repackaged Volley NetworkResponse (the SDK is not served). */
package com.tradplus.ads.volley;

public class NetworkResponse {
    /**
     * Only statusCode, and mutable; Volley's NetworkResponse sets statusCode, data, headers and
     * more as final fields in its constructor.
     */
    public int statusCode;
}
