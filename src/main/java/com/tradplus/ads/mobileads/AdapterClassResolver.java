/*
 * Maps a mediation network name and an ad format to the fully qualified class name of the adapter
 * that serves that pair. Both public methods join the two parts with a hyphen, and the list
 * variant appends "-list". They then pass the key to a linear search over the AdapterType
 * constants. Each constant's toString returns its class name rather than its constant name.
 * Unknown keys land on UNSPECIFIED and so yield null.
 */
package com.tradplus.ads.mobileads;

public class AdapterClassResolver {

    /**
     * Builds the lookup key "<networkName>-<adTypeKey>". For example, "admob" and "banner" give
     * "admob-banner", which resolves to GooglePlayServicesBanner. Returns null when no constant
     * has that key.
     */
    public static String getAdapterClassName(String networkName, String adTypeKey) {
        // Concatenation turns a null argument into the text "null", so a null network name gives a
        // key such as "null-banner", which matches no constant and returns null.
        return AdapterType.fromKey(networkName + "-" + adTypeKey).toString();
    }

    /**
     * Same lookup with "-list" appended: "admob" and "native" give "admob-native-list", resolving
     * to GooglePlayServicesListNative. Only four keys end in "-list", so most pairs return null
     * here.
     */
    public static String getListAdapterClassName(String networkName, String adTypeKey) {
        return AdapterType.fromKey(networkName + "-" + adTypeKey + "-list").toString();
    }

    /**
     * Each constant pairs a lookup key with an adapter class name. Keys match exactly and
     * case-sensitively, so callers must pass network names with the casing and spacing written
     * here, such as "Mintegral" capitalised or "audience-network" with its hyphen. All keys are
     * distinct, so declaration order never changes which constant fromKey returns.
     */
    public enum AdapterType {
        FACEBOOK_BANNER("audience-network-banner", "com.tradplus.ads.facebook.FacebookBanner"),
        GOOGLE_BANNER("admob-banner", "com.tradplus.ads.google.GooglePlayServicesBanner"),
        TWITTER_BANNER("mopub-banner", "com.tradplus.ads.mopub.MoPubTwitterBanner"),
        FACEBOOK_INTERSTITIAL("audience-network-interstitial", "com.tradplus.ads.facebook.FacebookInterstitial"),
        FACEBOOK_INTERSTITIAL_VIDEO("audience-network-interstitial-video", "com.tradplus.ads.facebook.FacebookInterstitialVideo"),
        GOOGLE_INTERSTITIAL("admob-interstitial", "com.tradplus.ads.google.GooglePlayServicesInterstitial"),
        GOOGLE_INTERSTITIAL_VIDEO("admob-interstitial-video", "com.tradplus.ads.google.GooglePlayServicesInterstitialVideo"),
        TWITTER_INTERSTITIAL("mopub-interstitial", "com.tradplus.ads.mopub.MoPubTwitterInterstitial"),
        FACEBOOK_NATIVE("audience-network-native", "com.tradplus.ads.facebook.FacebookNative"),
        FACEBOOK_NATIVE_BANNER("audience-network-native-banner", "com.tradplus.ads.facebook.FacebookNativeBanner"),
        FACEBOOK_NATIVE_LIST("audience-network-native-list", "com.tradplus.ads.facebook.FacebookListNative"),
        GOOGLE_NATIVE("admob-native", "com.tradplus.ads.google.GooglePlayServicesNative"),
        GOOGLE_NATIVE_LIST("admob-native-list", "com.tradplus.ads.google.GooglePlayServicesListNative"),
        TWITTER_NATIVE("mopub-native", "com.tradplus.ads.mopub.MoPubTwitterNative"),
        TWITTER_NATIVE_LIST("mopub-native-list", "com.tradplus.ads.mopub.MopubListNative"),
        TWITTER_INTERSTITIAL_VIDEO("mopub-interstitial-video", "com.tradplus.ads.mopub.MoPubTwitterInterstitialVideo"),
        FACEBOOK_NATIVE_ADVANCED("audience-network-native-advanced", "com.tradplus.ads.facebook.FacebookNativeAdvanced"),
        GOOGLE_NATIVE_ADVANCED("admob-native-advanced", "com.tradplus.ads.google.GooglePlayServicesNativeAdvanced"),
        TWITTER_NATIVE_ADVANCED("mopub-native-advanced", "com.tradplus.ads.mopub.MoPubTwitterNativeAdvanced"),
        UNITY_BANNER("unityads-banner", "com.tradplus.ads.unity.adapter.UnityBanner"),
        UNITY_INTERSTITIAL("unityads-interstitial", "com.tradplus.ads.unity.adapter.UnityInterstitial"),
        UNITY_INTERSTITIAL_VIDEO("unityads-interstitial-video", "com.tradplus.ads.unity.adapter.UnityInterstitialVideo"),
        VUNGLE_INTERSTITIAL("vungle-interstitial", "com.tradplus.ads.vungle.VungleInterstitial"),
        VUNGLE_INTERSTITIAL_VIDEO("vungle-interstitial-video", "com.tradplus.ads.vungle.VungleInterstitialVideo"),
        ADCOLONY_INTERSTITIAL("adcolony-interstitial", "com.tradplus.ads.adcolony.AdcolonyInterstitial"),
        ADCOLONY_INTERSTITIAL_VIDEO("adcolony-interstitial-video", "com.tradplus.ads.adcolony.AdcolonyInterstitialVideo"),

        /**
         * Offerwall keys exist only for Tapjoy and IronSource.
         */
        TAPJOY_INTERSTITIAL( "tapjoy-interstitial", "com.tradplus.ads.tapjoy.TapJoyInterstitial"),
        TAPJOY_INTERSTITIAL_VIDEO( "tapjoy-interstitial-video", "com.tradplus.ads.tapjoy.TapJoyInterstitialVideo"),
        TAPJOY_OFFERWALL( "tapjoy-offerwall", "com.tradplus.ads.tapjoy.TapJoyOfferWall"),

        /**
         * AppLovin classes sit in carouselui.adapter, except AppLovinNative, which is in
         * carouselui itself.
         */
        APPLOVIN_BANNER( "applovin-banner", "com.tradplus.ads.applovin.carouselui.adapter.AppLovinBanner"),
        APPLOVIN_INTERSTITIAL( "applovin-interstitial", "com.tradplus.ads.applovin.carouselui.adapter.AppLovinInterstitial"),
        APPLOVIN_NATIVE( "applovin-native", "com.tradplus.ads.applovin.carouselui.AppLovinNative"),
        APPLOVIN_NATIVE_ADVANCED( "applovin-native-advanced", "com.tradplus.ads.applovin.carouselui.adapter.AppLovinNativeAdvanced"),
        APPLOVIN_INTERSTITIAL_VIDEO("applovin-interstitial-video", "com.tradplus.ads.applovin.carouselui.adapter.AppLovinInterstitialVideo"),

        IRIRONSOURCE_BANNER( "ironsource-banner", "com.tradplus.ads.ironsource.IronSourceBanner"),
        IRONSOURCE_INTERSTITIAL( "ironsource-interstitial", "com.tradplus.ads.ironsource.IronSourceInterstitial"),
        IRONSOURCE_OFFERWALL("ironsource-offerwall", "com.tradplus.ads.ironsource.IronSourceOfferWall"),
        IRONSOURCE_INTERSTITIAL_VIDEO( "ironsource-interstitial-video", "com.tradplus.ads.ironsource.IronSourceInterstitialVideo"),

        /**
         * AdExpress adapters live under com.flute.ads.adapter rather than the com.tradplus.ads
         * packages used above.
         */
        ADEXPRESS_BANNER("adexpress-banner", "com.flute.ads.adapter.AdExpressBanner"),
        ADEXPRESS_INTERSTITIAL("adexpress-interstitial", "com.flute.ads.adapter.AdExpressInterstitial"),
        ADEXPRESS_NATIVE("adexpress-native", "com.flute.ads.adapter.AdExpressNative"),
        ADEXPRESS_NATIVE_ADVANCED( "adexpress-native-advanced", "com.flute.ads.adapter.AdExpressNativeAdvanced"),
        /**
         * The network name "json" resolves to the AdExpress interstitial-video adapter.
         */
        JSON_INTERSTITIAL_VEDIO("json-interstitial-video", "com.flute.ads.adapter.AdExpressInterstitialVideo"),


        /**
         * The key contains a space, so the network name must be passed as "Tencent Ads"; this
         * interstitial-video key resolves to a reward-video adapter class.
         */
        TENCENT_INTERSTITIAL_VIDEO("Tencent Ads-interstitial-video", "com.tradplus.ads.txadnet.TxAdnetRewardVideoAdapter"),

        /**
         * The "(cn)" suffix is part of the key. These entries point to the toutiao package, while
         * the plain "Pangle" entries below point to fpangolin classes with the same simple names.
         */
        TIKTOK_INTERSTITIAL_VIDEO( "Pangle(cn)-interstitial-video", "com.tradplus.ads.toutiao.ToutiaoRewardVideoAdapter"),
        TIKTOK_INTERSTITIAL( "Pangle(cn)-interstitial", "com.tradplus.ads.toutiao.ToutiaoInterstitialAdapter"),
        TIKTOK_BANNER( "Pangle(cn)-banner", "com.tradplus.ads.toutiao.TouTiaoBanner"),
        TIKTOK_NATIVE( "Pangle(cn)-native", "com.tradplus.ads.toutiao.TouTiaoNativeVideo"),
        TIKTOK_NATIVE_DRAW_LIST( "Pangle(cn)-native-draw-list", "com.tradplus.ads.toutiao.DrawNativeVideoList"),


        PANGLE_INTERSTITIAL_VIDEO( "Pangle-interstitial-video", "com.tradplus.ads.fpangolin.ToutiaoRewardVideoAdapter"),
        PANGLE_INTERSTITIAL( "Pangle-interstitial", "com.tradplus.ads.fpangolin.ToutiaoInterstitialAdapter"),
        PANGLE_BANNER( "Pangle-banner", "com.tradplus.ads.fpangolin.TouTiaoBanner"),
        PANGLE_NATIVE( "Pangle-native", "com.tradplus.ads.fpangolin.TouTiaoNativeVideo"),

        MINTEGRAL_BANNER( "Mintegral-banner", "com.tradplus.ads.mintegral.MIntegralBanner"),
        /**
         * Mintegral's interstitial key resolves to an interstitial-video class, and its
         * interstitial-video key resolves to a reward-video class.
         */
        MINTEGRAL_INTERSTITIAL( "Mintegral-interstitial", "com.tradplus.ads.mintegral.MIntegralInterstitialVideo"),
        MINTEGRAL_INTERSTITIAL_VIDEO( "Mintegral-interstitial-video", "com.tradplus.ads.mintegral.MIntegralRewardVideo"),
        MINTEGRAL_NATIVE( "Mintegral-native", "com.tradplus.ads.mintegral.MIntegralNativeVideo"),

        /**
         * Like Tencent, Sigmob's interstitial-video key resolves to a reward-video class.
         */
        SIGMOB_INTERSTITIAL_VIDEO("Sigmob-interstitial-video","com.tradplus.ads.sigmob.SigmobRewardVideo"),
        KUAISHOU_INTERSTITIAL("Kuaishou Ads-interstitial","com.tradplus.ads.kuaishou.KuaishouInterstitial"),
        KUAISHOU_INTERSTITIAL_VIDEO("Kuaishou Ads-interstitial-video","com.tradplus.ads.kuaishou.KuaishouInterstitialVideo"),

        /**
         * Fallback constant. Keys built by the public methods always contain a hyphen and never
         * equal its empty key, so only unknown pairs reach it, and its null class name is what
         * callers then receive.
         */
        UNSPECIFIED("", null);

        /**
         * Exact lookup text, formed as network name, hyphen, ad format, with an optional suffix.
         */
        private final String key;
        /**
         * Fully qualified adapter class name; only UNSPECIFIED holds null.
         */
        private final String adapterClassName;

        AdapterType(final String key, final String adapterClassName) {
            this.key = key;
            this.adapterClassName = adapterClassName;
        }

        // Falls back to UNSPECIFIED, whose adapter class name is null, for unknown keys.
        private static AdapterType fromKey(String key) {
            // Scans values(), which allocates a fresh array per call, comparing each constant's
            // non-null key with equals, so the argument may be null without throwing.
            for (AdapterType adapterType : AdapterType.values()) {
                if (adapterType.key.equals(key)) {
                    return adapterType;
                }
            }
            return UNSPECIFIED;
        }

        /**
         * Replaces the default enum toString, which returns the constant name. Both public methods
         * depend on it returning the class name, and for UNSPECIFIED it returns null rather than
         * throwing, so resolver callers must handle null.
         */
        @Override
        public String toString() {
            return adapterClassName;
        }
    }
}
