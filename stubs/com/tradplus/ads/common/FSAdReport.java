/* Stand-in for the TradPlus SDK's FSAdReport (the SDK is not served): a snapshot of unit, app and config describing an ad. */
package com.tradplus.ads.common;

import com.tradplus.ads.network.FSAdResponse;

import java.io.Serializable;

public class FSAdReport implements Serializable {
    private final String adUnitId;
    private final String appPackageName;
    private final FSAdResponse response;

    public FSAdReport(String adUnitId, ClientMetadata metadata, FSAdResponse response) {
        this.adUnitId = adUnitId;
        this.appPackageName = metadata.getAppPackageName();
        this.response = response;
    }
}
