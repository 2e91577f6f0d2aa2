/* Stand-in for the TradPlus SDK's AppKeyManager (the SDK is not served): which network keys have initialised an SDK, per ad type. */
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

public class AppKeyManager {
    private static final AppKeyManager instance = new AppKeyManager();
    private final Set<String> keys = new HashSet<>();

    public enum AdType {
        NATIVE_BANNER
    }

    public static AppKeyManager getInstance() {
        return instance;
    }

    public synchronized boolean isInited(String key, AdType type) {
        return key != null && keys.contains(type + ":" + key);
    }

    public synchronized void addAppKey(String key, AdType type) {
        keys.add(type + ":" + key);
    }
}
