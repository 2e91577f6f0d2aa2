/* Stand-in for the TradPlus SDK's VisibleForTesting marker (the SDK is not served). */
package com.tradplus.ads.common;

public @interface VisibleForTesting {
}
