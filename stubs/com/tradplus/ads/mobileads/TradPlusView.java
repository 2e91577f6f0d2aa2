/*
 * Stand-in for the TradPlus SDK's TradPlusView (the SDK is not served): the banner / native-banner
 * view. It owns an AdViewController that gets the unit's config and runs its waterfall; each
 * network loads through a CustomEventBannerAdapter, whose ad view is shown in this view, and the
 * outcome goes to the AdViewListener.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;

import java.util.Map;

public class TradPlusView extends FrameLayout {
    public interface AdViewListener {
        void onAdViewLoaded(TradPlusView view);

        void onAdViewFailed(TradPlusView view, TradPlusErrorCode errorCode);

        default void onAdViewClicked(TradPlusView view) {
        }

        default void onAdViewExpanded(TradPlusView view) {
        }

        default void onAdViewCollapsed(TradPlusView view) {
        }

        default void onAdsSourceLoaded(Object networkAd) {
        }
    }

    private final AdViewController adViewController;
    private CustomEventBannerAdapter adapter;
    private AdViewListener listener;

    public TradPlusView(Context context) {
        super(context);
        adViewController = new AdViewController(context, this);
    }

    public void setAdUnitId(String adUnitId) {
        adViewController.setAdUnitId2(adUnitId);
    }

    public void setAdSize(int width, int height) {
        adViewController.setAdSize(width, height);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        adViewController.restartLoad();
    }

    public void destroy() {
        invalidateAdapter();
        adViewController.destroy();
        removeAllViews();
    }

    private void invalidateAdapter() {
        if (adapter != null) {
            adapter.invalidate();
            adapter = null;
        }
    }

    void loadCustomEvent(String className, Map<String, String> serverExtras) {
        invalidateAdapter();
        // The constructor may already fail and move on to the next network, which sets adapter.
        CustomEventBannerAdapter next = new CustomEventBannerAdapter(this, className, serverExtras,
                adViewController.getUniqueId(), adViewController.getAdReport());
        if (adapter == null) {
            adapter = next;
            next.loadAd();
        }
    }

    void loadFailUrl(TradPlusErrorCode errorCode) {
        invalidateAdapter();
        adViewController.tryNextNetwork(errorCode);
    }

    void adFailed(TradPlusErrorCode errorCode) {
        if (listener != null) {
            listener.onAdViewFailed(this, errorCode);
        }
    }

    void nativeAdLoaded() {
        adViewController.setReady(true);
        if (listener != null) {
            listener.onAdViewLoaded(this);
        }
    }

    void registerClick() {
        adViewController.trackClick();
        if (listener != null) {
            listener.onAdViewClicked(this);
        }
    }

    void adPresentedOverlay() {
        if (listener != null) {
            listener.onAdViewExpanded(this);
        }
    }

    void adClosed() {
        if (listener != null) {
            listener.onAdViewCollapsed(this);
        }
    }

    void onAdsSourceLoaded(Object networkAd) {
        if (listener != null) {
            listener.onAdsSourceLoaded(networkAd);
        }
    }

    void setAdContentView(View view) {
        adViewController.setAdContentView(view);
    }

    void trackReq() {
        adViewController.trackRequest();
    }

    void trackNativeImpression() {
        adViewController.trackImpression();
    }

    void setFluteViewReady(boolean ready) {
        adViewController.setReady(ready);
    }

    boolean isReady() {
        return adViewController.isReady();
    }

    void setAutorefreshEnabled(boolean enabled) {
        adViewController.setLoadEnabled(enabled);
    }

    boolean getAutorefreshEnabled() {
        return adViewController.isLoadEnabled();
    }

    AdViewController getAdViewController() {
        return adViewController;
    }

    String getAdUnitId() {
        return adViewController.getAdUnitId();
    }

    String getAdType() {
        return adViewController.getAdType();
    }

    AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    String getAdLayoutName() {
        return null;
    }

    String getAdLayoutNameEx() {
        return null;
    }

    /** The native-banner layout that ships in src/main/res. */
    String getAdLayoutNativeBannerName() {
        return "tradplus_native_banner";
    }

    Object getDrawNativeListVideoViewListener() {
        return null;
    }

    Map<String, Object> getLocalExtras() {
        return adViewController.getLocalExtras();
    }

    Location getLocation() {
        return adViewController.getLocation();
    }

    int getAdWidth() {
        return adViewController.getAdWidth();
    }

    int getAdHeight() {
        return adViewController.getAdHeight();
    }

    /** No timeout of its own: adapters get CustomEventBannerAdapter's default. */
    Integer getAdTimeoutDelay() {
        return null;
    }
}
