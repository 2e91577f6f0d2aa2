/* Stand-in for the TradPlus SDK's Utils (the SDK is not served). */
package com.tradplus.ads.common.util;

import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    private static final AtomicLong nextId = new AtomicLong();

    public static long generateUniqueId() {
        return nextId.incrementAndGet();
    }
}
