/*
 * Stand-in for the TradPlus ad SDK's CanLoadListener (DESIGN.md stand-in 2): told once a unit's
 * config allows a load.
 */
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
