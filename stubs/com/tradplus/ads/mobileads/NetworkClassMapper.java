/* Stand-in for the TradPlus SDK's NetworkClassMapper (the SDK is not served): the native path's adapter class for a network and ad type. */
package com.tradplus.ads.mobileads;

public class NetworkClassMapper {
    public static String getCustomClassName(String networkName, String adType) {
        return AdapterClassResolver.getAdapterClassName(networkName, adType);
    }
}
