/* Stand-in for the TradPlus SDK's CustomEventAdViewFactory (the SDK is not served): creates a network adapter by class name. */
package com.tradplus.ads.mobileads.factory;

import com.tradplus.ads.mobileads.CustomEventAdView;

import java.lang.reflect.Constructor;

public class CustomEventAdViewFactory {
    public static CustomEventAdView create(String className) throws Exception {
        Constructor<? extends CustomEventAdView> c = Class.forName(className).asSubclass(CustomEventAdView.class).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
