/*
 * Connects one network adapter (a CustomEventAdView created by class name) to a TradPlusView and
 * acts as that adapter's listener. The constructor creates the adapter and fills the local extras
 * that adapters read, such as the layout names and ad size. loadAd arms a timeout, creates a new
 * LoadNetworkRequest, sends a start event and calls the adapter. The adapter's success and failure
 * callbacks cancel the timeout, fill the request with timing and result codes, and forward the
 * outcome to the view. invalidate tears the adapter down and sets the destroyed flag, and
 * callbacks that check this flag then do nothing; loadRequest must exist before a failure or
 * success callback runs.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.ReflectionTarget;
import com.tradplus.ads.mobileads.factory.CustomEventAdViewFactory;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.reqeust.VideoRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;

import java.util.Map;
import java.util.TreeMap;

public class CustomEventBannerAdapter implements CustomEventAdView.CustomEventAdViewListener {

    /**
     * Created in the constructor, so the timeout runs on that thread's looper.
     */
    private final Handler handler;
    private final Runnable timeoutRunnable;

    private TradPlusView tradPlusView;
    private boolean destroyed;
    private CustomEventAdView adapter;
    private Context context;
    private Map<String, String> serverExtras;
    private Map<String, Object> localExtras;
    /**
     * Saved in onAdViewExpanded and restored in onAdViewCollapsed.
     */
    private boolean autorefreshEnabled;
    /**
     * Replaced on each loadAd; its create time is the base for the lt runtime value.
     */
    private LoadNetworkRequest loadRequest;

    public CustomEventBannerAdapter(@NonNull TradPlusView tradPlusView,
                                    @NonNull String adapterClassName,
                                    @NonNull Map<String, String> serverExtras,
                                    long broadcastIdentifier,
                                    @Nullable FSAdReport report) {
        // Only serverExtras is checked; a null tradPlusView fails on the next lines.
        Preconditions.checkNotNull(serverExtras);
        handler = new Handler();
        this.tradPlusView = tradPlusView;
        this.context = tradPlusView.getContext();
        // On timeout, reports NETWORK_TIMEOUT and then invalidates, so a result that arrives later
        // from the adapter is dropped.
        this.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                CustomLogUtils.getInstance().log(adapterClassName, CustomLogUtils.TradPlusLog.LOAD_TIMEOUT);
                onAdViewFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
                invalidate();
            }
        };

        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER, adapterClassName);
        try {
            Log.i("drawview", "CustomEventBannerAdapter: " + adapterClassName);
            this.adapter = CustomEventAdViewFactory.create(adapterClassName);
            // Only these two adapter class names receive the view's draw-list listener.
            if (adapterClassName.equals("com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList")
                || adapterClassName.equals("com.tradplus.ads.toutiao.DrawNativeVideoList")) {
                adapter.setDrawNativeListVideoView(tradPlusView.getDrawNativeListVideoViewListener());
            }
        } catch (Exception exception) {

            // When adapter creation throws, the start event and a load event with ec "13" and fill
            // "1" are sent, and the view is told ADAPTER_NOT_FOUND. The adapter stays null, so a
            // later loadAd returns at once.
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.NOTFOUNT_ADAPTER, adapterClassName);
            VideoRequest videoRequest = new VideoRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD_START.getValue());
            videoRequest.setLuid(this.tradPlusView.getAdUnitId());
            videoRequest.setAs(this.tradPlusView.getAdViewController().getAdId());
            PushCenter.getInstance().sendMessageToCenter(context, videoRequest);

            loadRequest = new LoadNetworkRequest(this.context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            loadRequest.setLuid(this.tradPlusView.getAdUnitId());
            loadRequest.setAs(this.tradPlusView.getAdViewController().getAdId());
            loadRequest.setAsu(this.tradPlusView.getAdViewController().getPlacementId());
            loadRequest.setLt(RequestUtils.getInstance().countRuntime(loadRequest.getCreateTime()) + "");
            loadRequest.setEc("13");
            loadRequest.setFill("1");
            PushCenter.getInstance().sendMessageToCenter(context, loadRequest);

            this.tradPlusView.loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        // Copied into a TreeMap, so the adapter gets its own key-sorted map.
        this.serverExtras = new TreeMap(serverExtras);
        this.localExtras = tradPlusView.getLocalExtras();
        if (tradPlusView.getLocation() != null) {
            this.localExtras.put("location", tradPlusView.getLocation());
        }
        // These keys are read by adapters; for example, FacebookNativeBanner takes
        // com_ad_layout_banner_name as its layout name.
        this.localExtras.put("broadcastIdentifier", Long.valueOf(broadcastIdentifier));
        this.localExtras.put("mopub-intent-ad-report", report);
        this.localExtras.put("com_mopub_ad_width", tradPlusView.getAdWidth());
        this.localExtras.put("com_mopub_ad_height", tradPlusView.getAdHeight());
        Log.i("CustomEvent", "CustomEventBannerAdapter: " + tradPlusView.getAdLayoutName() + "::" + tradPlusView.getAdLayoutNameEx()+"::"+tradPlusView.getAdLayoutNativeBannerName());
        this.localExtras.put("com_mopub_ad_unit_id", tradPlusView.getAdUnitId());
        this.localExtras.put("com_mopub_ad_layout_name", tradPlusView.getAdLayoutName());
        this.localExtras.put("com_mopub_ad_layout_name_ex", tradPlusView.getAdLayoutNameEx());
        this.localExtras.put("com_ad_layout_banner_name", tradPlusView.getAdLayoutNativeBannerName());
        this.localExtras.put("isue", TradPlus.isEUTraffic(context));
        this.localExtras.put("gdpr_consent", TradPlus.getGDPRUploadDataLevel(context));
    }

    /**
     * Requires loadRequest, which loadAd creates immediately before calling this; when there is no
     * network, it fails the load with NO_CONNECTION.
     */
    private void failIfOffline() {
        if (!DeviceUtils.isNetworkAvailable(this.context) && this.tradPlusView != null) {
            loadRequest.setEc("7");
            loadRequest.setLuid(this.tradPlusView.getAdUnitId());
            loadRequest.setAs(this.tradPlusView.getAdViewController().getAdId());
            loadRequest.setFill("1");
            loadRequest.setAsu(this.tradPlusView.getAdViewController().getPlacementId());
            loadRequest.setLt(RequestUtils.getInstance().countRuntime(loadRequest.getCreateTime()) + "");
            onAdViewFailed(TradPlusErrorCode.NO_CONNECTION);
        }

    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The view's delay is given in seconds: 5 gives 5000 ms. A null view, a null delay or a
     * negative delay (for example -1) falls back to 10000 ms, and 0 gives 0 ms.
     */
    private int getTimeoutMillis() {
        return tradPlusView == null || tradPlusView.getAdTimeoutDelay() == null
                || tradPlusView.getAdTimeoutDelay().intValue() < 0 ? 10000 : tradPlusView.getAdTimeoutDelay()
                .intValue() * 1000;
    }

    @ReflectionTarget
    void loadAd() {

        // Does nothing after invalidate or when adapter creation failed.
        if (isDestroyed() || adapter == null) {
            return;
        }

        // The timeout is posted before the try block, so a synchronous failure inside it still
        // cancels the timeout through onAdViewFailed.
        handler.postDelayed(timeoutRunnable, getTimeoutMillis());

        try {
            VideoRequest videoRequest = new VideoRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD_START.getValue());
            videoRequest.setLuid(tradPlusView.getAdUnitId());
            videoRequest.setAs(tradPlusView.getAdViewController().getAdId());
            PushCenter.getInstance().sendMessageToCenter(context, videoRequest);

            loadRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            failIfOffline();
            adapter.loadAdView(context, this, localExtras, serverExtras);
        } catch (Exception e) {
            e.printStackTrace();
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER_EXCEPTION, e.toString());
            onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    @ReflectionTarget
    void invalidate() {
        if (adapter != null) {
            // An exception thrown during teardown is only logged, so the fields below are still
            // cleared and the flag is still set.
            try {
                adapter.onInvalidate();
            } catch (Exception e) {
                MoPubLog.d("Invalidating a custom event banner threw an exception", e);
            }
        }

        this.context = null;
        this.adapter = null;
        this.localExtras = null;
        this.serverExtras = null;
        this.destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onAdViewClicked() {
        // subsequent events can get delivered after onInvalidate() is called
        if (isDestroyed() || tradPlusView == null)  return;

        tradPlusView.registerClick();

    }

    @Override
    public void onAdViewCollapsed() {
        if (isDestroyed()) return;

        // Restores the autorefresh setting saved when the ad expanded.
        tradPlusView.setAutorefreshEnabled(autorefreshEnabled);
        tradPlusView.adClosed();
    }

    @Override
    public void onAdViewExpanded() {
        if (isDestroyed()) return;

        // Saves the current setting before turning autorefresh off while the overlay is shown.
        autorefreshEnabled = tradPlusView.getAutorefreshEnabled();
        tradPlusView.setAutorefreshEnabled(false);
        tradPlusView.adPresentedOverlay();
    }

    @Override
    public void onAdViewFailed(TradPlusErrorCode errorCode) {
        if (isDestroyed() || tradPlusView == null) return;
        // A null code is reported as UNSPECIFIED.
        if (errorCode == null) {
            errorCode = TradPlusErrorCode.UNSPECIFIED;
        }

        cancelTimeout();
        loadRequest.setLuid(tradPlusView.getAdUnitId());
        loadRequest.setAs(tradPlusView.getAdViewController().getAdId());
        loadRequest.setAsu(tradPlusView.getAdViewController().getPlacementId());
        loadRequest.setLt(RequestUtils.getInstance().countRuntime(loadRequest.getCreateTime()) + "");
        // A timeout is sent with ec "3" and every other failure with ec "2"; both use fill "1".
        if (errorCode == TradPlusErrorCode.NETWORK_TIMEOUT) {
            loadRequest.setEc("3");
        } else {
            loadRequest.setEc("2");
        }
        loadRequest.setFill("1");
        loadRequest.setEmsg(PushMessageUtils.getInstance().setTradPlusErrorMessage(errorCode));
        // The load event is sent only while the view is not ready; the view is still told about
        // the failure either way.
        if (!tradPlusView.isReady()) {
            PushCenter.getInstance().sendMessageToCenter(context, loadRequest);
        }

        tradPlusView.loadFailUrl(errorCode);
    }

    @Override
    public void onAdViewLoaded(View view) {
        if (isDestroyed()) return;
        cancelTimeout();

        if(tradPlusView != null) {
            loadRequest.setLuid(tradPlusView.getAdUnitId());
            loadRequest.setAs(tradPlusView.getAdViewController().getAdId());
            loadRequest.setAsu(tradPlusView.getAdViewController().getPlacementId());
            loadRequest.setLt(RequestUtils.getInstance().countRuntime(loadRequest.getCreateTime()) + "");
            loadRequest.setEc("1");
            // Success uses ec "1" and fill "2".
            loadRequest.setFill("2");
            if (!tradPlusView.isReady()) {
                PushCenter.getInstance().sendMessageToCenter(context, loadRequest);
            }
            // Increments the stored show count for this ad unit, so a count of 3 becomes 4.
            FrequencyUtils.getInstance().saveFrequencyShowCount(context, FrequencyUtils.getInstance().getFrequencyShowCount(context, tradPlusView.getAdUnitId()) + 1, tradPlusView.getAdUnitId());
            // The view is marked loaded before the content is set, and request and impression
            // tracking follow.
            tradPlusView.nativeAdLoaded();
            tradPlusView.setAdContentView(view);
            tradPlusView.trackReq();
            tradPlusView.trackNativeImpression();
        }
    }

    @Override
    public void onLeaveApplication() {

    }

    @Override
    public void onAdsSourceLoaded(Object o) {
        // Has no destroyed check and forwards even after invalidate, since invalidate leaves
        // tradPlusView in place.
        tradPlusView.onAdsSourceLoaded(o);
    }
}
