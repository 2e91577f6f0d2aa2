/* Stand-in for the TradPlus SDK's AdUrlGenerator (the SDK is not served): the config request URL of a unit. */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.tradplus.ads.common.ClientMetadata;

public class AdUrlGenerator {
    private final Context context;
    private String adUnitId;
    private String keywords;
    private Location location;

    public AdUrlGenerator(Context context, boolean canWriteExternalStorage) {
        this.context = context;
    }

    public AdUrlGenerator withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdUrlGenerator withKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public AdUrlGenerator withLocation(Location location) {
        this.location = location;
        return this;
    }

    public String generateUrlString(String host) {
        Uri.Builder b = new Uri.Builder().scheme("https").authority(host).path("m/ad").appendQueryParameter("id", adUnitId)
                .appendQueryParameter("bundle", ClientMetadata.getInstance(context).getAppPackageName());
        if (keywords != null && keywords.length() > 0) {
            b.appendQueryParameter("q", keywords);
        }
        if (location != null) {
            b.appendQueryParameter("ll", location.getLatitude() + "," + location.getLongitude());
        }
        return b.build().toString();
    }
}
