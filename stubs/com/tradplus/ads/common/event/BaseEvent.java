/* Stand-in for the TradPlus SDK's BaseEvent (the SDK is not served): the kinds of tracking hit. */
package com.tradplus.ads.common.event;

public abstract class BaseEvent {
    public enum Name {
        REQ_REQUEST, IMPRESSION_REQUEST, CLICK_REQUEST, VIDEOFIN_REQUEST
    }
}
