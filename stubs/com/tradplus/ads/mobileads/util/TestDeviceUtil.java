/* Stand-in for the TradPlus SDK's TestDeviceUtil (the SDK is not served): the app's test-mode flag for network SDKs. */
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();
    private boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    public boolean isNeedTestDevice() {
        return needTestDevice;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
    }
}
