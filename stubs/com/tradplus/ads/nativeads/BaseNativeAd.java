/* Stand-in for the TradPlus SDK's BaseNativeAd (the SDK is not served): a network's native ad, produced by a CustomEventNative. */
package com.tradplus.ads.nativeads;

public abstract class BaseNativeAd {
    /** Releases the network ad. */
    public void destroy() {
    }
}
