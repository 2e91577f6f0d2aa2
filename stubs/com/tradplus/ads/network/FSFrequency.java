/*
 * Stand-in for the TradPlus SDK's FSFrequency (the SDK is not served): a unit's frequency cap, at
 * most "count" loads in each "period" seconds (no cap when count is 0 or less).
 */
package com.tradplus.ads.network;

import java.io.Serializable;

public class FSFrequency implements Serializable {
    private int count;
    private long period;

    public int getCount() {
        return count;
    }

    public long getPeriod() {
        return period;
    }
}
