/* Stand-in for the TradPlus SDK's AdUrlGenerator (the SDK is not served): the config request URL of a unit. */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.tradplus.ads.common.ClientMetadata;

public class AdUrlGenerator {
    private final Context context;
    private String adUnitId;

    public AdUrlGenerator(Context context, boolean canWriteExternalStorage) {
        this.context = context;
    }

    public AdUrlGenerator withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /** TradPlusNative sends no keywords and no location. */
    public AdUrlGenerator withKeywords(String keywords) {
        return this;
    }

    public AdUrlGenerator withLocation(Location location) {
        return this;
    }

    public String generateUrlString(String host) {
        return new Uri.Builder().scheme("https").authority(host).path("m/ad").appendQueryParameter("id", adUnitId)
                .appendQueryParameter("bundle", ClientMetadata.getInstance(context).getAppPackageName()).build().toString();
    }
}
