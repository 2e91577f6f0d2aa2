/*
 * Loads an Audience Network native banner ad and reports the outcome to the mediation listener it
 * is given. loadAdView takes the placement id from server extras and a layout resource name from
 * local extras. It initializes the SDK unless AppKeyManager already records that placement id,
 * destroys any earlier ad, and starts a load whose callbacks arrive in nativeAdListener. On
 * success with a layout name, inflateAd fills that layout with the ad's text, icon and options
 * view and registers it for clicks; without one, an empty View is reported instead. onInvalidate
 * releases the ad, so any later load callback is ignored.
 */
package com.tradplus.ads.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeBanner extends CustomEventAdView {
    private String TAG = "FacebookNativeBanner";

    /**
     * The only ad whose callbacks count: onAdLoaded drops results from any other ad object, such
     * as one replaced by a newer load.
     */
    private NativeBannerAd mNativeBannerAd;
    /**
     * Name of a layout resource in the host app, resolved at runtime; null or empty means no ad
     * view is built.
     */
    private String _layoutName;
    private String _pid;
    private Context mCxt;
    private CustomEventAdViewListener _customEvnetAdViewListener;


    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.i(TAG, "loadAdView: ");
        mCxt = context;

        // Fields persist across calls, so a missing placementId keeps the id from the previous
        // load, or null.
        if (serverExtras != null && serverExtras.size() > 0) {
            if (serverExtras.containsKey("placementId")) {
                _pid = serverExtras.get("placementId");
            }
        }

        if (localExtras != null && localExtras.size() > 0) {
            // The value must be a String, otherwise the cast throws.
            _layoutName = (String) localExtras.get("com_ad_layout_banner_name");
        }

        _customEvnetAdViewListener = customEventBannerListener;

        // An empty placement id is never recorded, so the SDK initialization runs again on every
        // load in that case.
        if (!AppKeyManager.getInstance().isInited(_pid, AppKeyManager.AdType.NATIVE_BANNER)) {
            AudienceNetworkAds.initialize(context);

            AudienceNetworkAds.isInAdsProcess(context);

            if (!TextUtils.isEmpty(_pid)) {
                AppKeyManager.getInstance().addAppKey(_pid, AppKeyManager.AdType.NATIVE_BANNER);
            }
        }

        // The test-mode flag is applied again before each load.
        AdSettings.setTestMode(TestDeviceUtil.getInstance().isNeedTestDevice());

        // The previous ad is destroyed before the field is replaced, so its late callbacks fail
        // the identity check in onAdLoaded.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        mNativeBannerAd = new NativeBannerAd(context, _pid);

        // Requests caching of all media and routes every load event to nativeAdListener.
        mNativeBannerAd.loadAd(mNativeBannerAd.buildLoadAdConfig()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(nativeAdListener)
                .build());
    }

    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            Log.i(TAG, "onMediaDownloaded: ");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.i(TAG, "onError: " + adError.getErrorMessage() + ":errorCode:" + adError.getErrorCode());

            if (_customEvnetAdViewListener != null) {
                // NETWORK_NO_FILL and the SDK error both go to FacebookErrorUtil, which produces
                // the code passed to the listener.
                _customEvnetAdViewListener.onAdViewFailed(FacebookErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, adError));
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.i(TAG, "onAdLoaded: ");
            // Stops stale callbacks after a reload or after onInvalidate has set the field to
            // null.
            if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                return;
            }

            if (!TextUtils.isEmpty(_layoutName)) {
                View adView = inflateAd(mNativeBannerAd);
                if (_customEvnetAdViewListener != null) {
                    _customEvnetAdViewListener.onAdViewLoaded(adView);
                }
            } else {
                if (_customEvnetAdViewListener != null) {
                    // An empty placeholder View still signals success when no layout name was
                    // given.
                    _customEvnetAdViewListener.onAdViewLoaded(new View(mCxt));
                }
            }

            if (_customEvnetAdViewListener != null) {
                // The raw ad object is passed on only after the view has been reported.
                _customEvnetAdViewListener.onAdsSourceLoaded(mNativeBannerAd);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.i(TAG, "onAdClicked: ");
            if (_customEvnetAdViewListener != null) {
                _customEvnetAdViewListener.onAdViewClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.i(TAG, "onLoggingImpression: ");
        }

    };

    //用于展示NativeAd的View
    private LinearLayout inflateAd(NativeBannerAd nativeBannerAd) {
        // Builds the banner view: inflates the named layout, finds child views by resource id
        // name, fills them with ad data, and registers the view with the ad.
        Log.d(TAG, "inflateAd nativeBannerAd: " + nativeBannerAd.getAdvertiserName() + ":" + "title:" + nativeBannerAd.getAdSocialContext() + "::" + nativeBannerAd.getAdCallToAction() + ";;;;" + nativeBannerAd.getSponsoredTranslation());
        // 在展示之前需要释放当前NativeAd已经注册的View
        nativeBannerAd.unregisterView();

        // 使用准备好的NativeAd对象的数据更新Template模板
        Log.i(TAG, "inflateAd _layoutName: " + _layoutName);
        // If no layout has that name, getIdentifier returns 0 and the inflation throws.
        int layoutId = mCxt.getResources().getIdentifier(_layoutName, "layout", mCxt.getPackageName());
        // The layout root must be a LinearLayout; it is inflated without a parent and given
        // MATCH_PARENT width.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(mCxt).inflate(layoutId, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        // Ids are looked up by name in the host package, so the layout must define every one of
        // these ids with the matching view types.
        int native_ad_title = mCxt.getResources().getIdentifier("native_ad_title", "id", mCxt.getPackageName());
        int native_ad_social_context = mCxt.getResources().getIdentifier("native_ad_social_context", "id", mCxt.getPackageName());
        int native_ad_sponsored_label = mCxt.getResources().getIdentifier("native_ad_sponsored_label", "id", mCxt.getPackageName());
        int native_ad_call_to_action = mCxt.getResources().getIdentifier("native_ad_call_to_action", "id", mCxt.getPackageName());

        TextView nativeAdTitle = (TextView) adView.findViewById(native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(native_ad_call_to_action);
        // INVISIBLE hides the button but keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        Log.i(TAG, "inflateAd nativeAdTitle: " + nativeAdTitle.getText().toString());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        int native_icon_view = mCxt.getResources().getIdentifier("native_icon_view", "id", mCxt.getPackageName());
        int image_view_icon_view = mCxt.getResources().getIdentifier("image_view_icon_view", "id", mCxt.getPackageName());
        int ad_choices_container = mCxt.getResources().getIdentifier("ad_choices_container", "id", mCxt.getPackageName());

        MediaView nativeAdIconView = (MediaView) adView.findViewById(native_icon_view);
        ImageView imageView = (ImageView) adView.findViewById(image_view_icon_view);
        FrameLayout adChoicesContainer = (FrameLayout) adView.findViewById(ad_choices_container);

        // Built on the field mNativeBannerAd, which onAdLoaded guarantees is the same object as
        // the parameter.
        AdOptionsView adOptionsView = new AdOptionsView(mCxt, mNativeBannerAd, null, AdOptionsView.Orientation.HORIZONTAL, 20);
        // Clears any options view left in the container before adding the new one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // 注册需要点击的View
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

        return adView;
    }


    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        // Unregisters the view before destroying the ad, then clears the field so later load
        // callbacks return early.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd.destroy();
            mNativeBannerAd = null;
        }
    }
}
