/* Stand-in for the TradPlus SDK's AdFormat (the SDK is not served): the kind of ad a view or request serves. */
package com.tradplus.ads.common;

public enum AdFormat {
    BANNER, NATIVE
}
