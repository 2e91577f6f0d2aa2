/* Stand-in for the TradPlus SDK's ClientMetadata (the SDK is not served): the app and device facts sent with requests. */
package com.tradplus.ads.common;

import android.content.Context;
import android.os.Build;

public class ClientMetadata {
    private static ClientMetadata instance;
    private final String appPackageName;
    private final String deviceModel = Build.MODEL;

    private ClientMetadata(Context context) {
        appPackageName = context.getPackageName();
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context.getApplicationContext());
        }
        return instance;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
