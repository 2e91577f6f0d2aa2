/*
 * Stand-in for the TradPlus SDK's FSOpenResponse (the SDK is not served): the app-level "open"
 * config, in the same envelope as a unit's config, so AdResponseCache reads it back as one.
 */
package com.tradplus.ads.network;

public class FSOpenResponse extends FSAdResponse {
}
