/* Stand-in for the TradPlus SDK's ClientMetadata (the SDK is not served): the app facts sent with requests. */
package com.tradplus.ads.common;

import android.content.Context;

public class ClientMetadata {
    private static ClientMetadata instance;
    private final String appPackageName;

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
}
