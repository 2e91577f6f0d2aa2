/* Stand-in for the TradPlus SDK's FSAdReport (the SDK is not served): a snapshot of unit, device and config describing an ad. */
package com.tradplus.ads.common;

import com.tradplus.ads.network.FSAdResponse;

import java.io.Serializable;

public class FSAdReport implements Serializable {
    private final String adUnitId;
    private final String appPackageName;
    private final String deviceModel;
    private final FSAdResponse response;

    public FSAdReport(String adUnitId, ClientMetadata metadata, FSAdResponse response) {
        this.adUnitId = adUnitId;
        this.appPackageName = metadata.getAppPackageName();
        this.deviceModel = metadata.getDeviceModel();
        this.response = response;
    }

    @Override
    public String toString() {
        return adUnitId + " " + appPackageName + " " + deviceModel + " " + response.getAdType();
    }
}
