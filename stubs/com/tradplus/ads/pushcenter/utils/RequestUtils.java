/* Stand-in for the TradPlus SDK's RequestUtils (the SDK is not served): run times and status codes of push events. */
package com.tradplus.ads.pushcenter.utils;

public class RequestUtils {
    private static final RequestUtils instance = new RequestUtils();

    public static RequestUtils getInstance() {
        return instance;
    }

    public long countRuntime(long createTime) {
        return System.currentTimeMillis() - createTime;
    }

    public String getNetWorkStatus(int statusCode) {
        return String.valueOf(statusCode);
    }
}
