/* Stand-in for the TradPlus SDK's ReflectionTarget marker (the SDK is not served): called reflectively. */
package com.tradplus.ads.common.util;

public @interface ReflectionTarget {
}
