/*
 * Loads one native ad for an ad unit. makeRequest checks the network and sends a show-start event,
 * then requestAdConfig either reuses an unexpired cached config or queues a server request whose
 * reply reaches onAdConfigResult. A config with status 0 is copied by loadWaterfall into
 * networkSettings, and dispatchCurrentNetwork loads entry 0 through a NativeAdapter. A failed
 * entry is removed in handleLoadError and the next one is tried until the list is down to one
 * entry. Each stage reports events to PushCenter through request objects that one step creates and
 * a later callback fills in, so the steps must run in this order.
 */
package com.tradplus.ads.nativeads;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.VisibleForTesting;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.AdConfigCache;
import com.tradplus.ads.mobileads.AdInfo;
import com.tradplus.ads.mobileads.AdUrlGenerator;
import com.tradplus.ads.mobileads.NetworkClassMapper;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.FSNetWorkSetting;
import com.tradplus.ads.network.Networking;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.AdconfRequest;
import com.tradplus.ads.pushcenter.reqeust.ClickRequest;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.reqeust.ShowRequest;
import com.tradplus.ads.pushcenter.reqeust.ShowStartRequest;
import com.tradplus.ads.pushcenter.reqeust.VideoRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The top level class for interacting with native ad networks.
 */
public class TradPlusNative {

    /**
     * Callbacks to the app: onNativeLoad gets the wrapped ad once a network fills, onNativeFail
     * gets the reason the whole request ended, and onNativeClick gets the name that the adapter's
     * click callback passes on.
     */
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(TradPlusErrorCode reason);

        void onNativeClick(String adId);
    }

    /**
     * Held weakly so the loader does not keep the Context alive; every step checks get() first,
     * and makeRequest returns without any callback once the Context is gone.
     */
    @NonNull
    private final WeakReference<Context> contextRef;
    @NonNull
    private final String adUnitId;
    /**
     * Created once in the constructor and handed to every FSAdRequest, so each server config
     * reply, success or error, comes back through the same two methods.
     */
    @NonNull
    private final FSAdRequest.Listener requestListener;
    /**
     * Passed unchanged to each adapter load; setLocalExtras replaces the whole map rather than
     * merging into it.
     */
    @NonNull
    private Map<String, Object> localExtras = new TreeMap<String, Object>();

    @Nullable
    private FSAdRequest adRequest;

    /**
     * loadNetworkRequest is recreated in loadFromNetwork for each waterfall entry and filled in by
     * that entry's callbacks; showRequest is created in startShow and sent only when an entry
     * fills.
     */
    private LoadNetworkRequest loadNetworkRequest;
    private ShowRequest showRequest;
    @Nullable
    private AdconfRequest adconfRequest;

    @Nullable
    private AdUrlGenerator urlBuilder;

    /**
     * Remaining waterfall. Index 0 is always the entry being tried, and getCustomName,
     * getPlacementId and adInfo all read from it.
     */
    private ArrayList<FSNetWorkSetting> networkSettings;
    @Nullable
    private NativeAdapter nativeAdapter;
    /**
     * Replaced by noOpListener in destroy, so callbacks that arrive afterwards reach nobody and a
     * late loaded ad is destroyed.
     */
    @NonNull
    private MoPubNativeNetworkListener networkListener;
    @NonNull
    AdRendererRegistry rendererRegistry;

    /**
     * Current config, from either the server or AdConfigCache; dispatch reads ad type, position,
     * rewarded info and waterfall from it.
     */
    private FSAdResponse adResponse;

    /**
     * Set in loadWaterfall to the smaller of cacheNum and the waterfall size: cacheNum 3 with 5
     * entries gives 3, and cacheNum 6 with 5 entries gives 5.
     */
    private Integer renderCount;
    private int cacheNum;

    /**
     * Rebuilt from the head entry's id on every dispatch; its ad id fills the "as" field of load,
     * show and click events.
     */
    @Nullable
    protected AdInfo adInfo;

    static final MoPubNativeNetworkListener noOpListener = new MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(@NonNull NativeAd nativeAd) {
            // Nobody listens any more, so the ad is released right away.
            nativeAd.destroy();
        }

        @Override
        public void onNativeFail(TradPlusErrorCode reason) {
        }

        @Override
        public void onNativeClick(String adId) {
        }
    };


    /**
     * Uses a new AdRendererRegistry; renderers are added to it through registerAdRenderer before a
     * request.
     */
    public TradPlusNative(@NonNull Context context,
                          @NonNull String adUnitId,
                          @NonNull MoPubNativeNetworkListener networkListener) {
        this(context, adUnitId, new AdRendererRegistry(), networkListener);
    }

    @VisibleForTesting
    public TradPlusNative(@NonNull Context context,
                          @NonNull String adUnitId,
                          @NonNull AdRendererRegistry adRendererRegistry,
                          @NonNull MoPubNativeNetworkListener networkListener) {
        // All four arguments are checked before any field is set, so a null argument leaves no
        // half-built loader behind.
        Preconditions.checkNotNull(context, "context may not be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId may not be null.");
        Preconditions.checkNotNull(adRendererRegistry, "AdRendererRegistry may not be null.");
        Preconditions.checkNotNull(networkListener, "MoPubNativeNetworkListener may not be null.");


        contextRef = new WeakReference<Context>(context);
        this.adUnitId = adUnitId;
        requestListener = new FSAdRequest.Listener() {

            @Override
            public void onSuccess(FSAdResponse response) {
                // A reply is stamped with the current time before it is cached, because
                // requestAdConfig measures the cached copy's age from that createTime; the reply
                // is then processed as a non-cached result.
                if (response != null) {
                    adResponse = response;
                    adResponse.setCreateTime(System.currentTimeMillis());
                    AdConfigCache.getInstance().saveConfig(contextRef.get(), TradPlusNative.this.adUnitId, adResponse);
                    onAdConfigResult(false);
                } else if (TradPlusNative.this.networkListener != null) {
                    // A null reply sends no adconf event and ends the request with UNSPECIFIED.
                    TradPlusNative.this.networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport and HTTP failures go to onAdRequestError, which reports the adconf
                // event and then picks an error code for the listener.
                onAdRequestError(volleyError);
            }
        };

        networkSettings = new ArrayList<>();
        this.networkListener = networkListener;
        this.rendererRegistry = adRendererRegistry;

    }

    /**
     * The registry is asked for a renderer matching each loaded ad in onNativeAdLoaded.
     */
    public void registerAdRenderer(final MoPubAdRenderer adRenderer) {
        rendererRegistry.registerAdRenderer(adRenderer);
    }


    /**
     * The show event is created here, before the config request starts, because the adapter's
     * success callback sets fields on it and sends it.
     */
    private void startShow(@Nullable Integer renderType) {
        if (contextRef.get() != null) {
            ShowStartRequest showStartRequest = new ShowStartRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_SHOW_AD_START.getValue());
            showStartRequest.setLuid(adUnitId);
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), showStartRequest);

            showRequest = new ShowRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
            String url = prepareAdUrl();
            requestAdConfig(url);
        }
    }


    /**
     * For the waterfall [A, B, C], a failure of A removes it and dispatches B, and a failure of B
     * dispatches C. Once only C remains, its failure ends the request.
     */
    private void handleLoadError(TradPlusErrorCode errorCode) {
        if (networkSettings != null && networkSettings.size() > 1) {
            networkSettings.remove(0);
            dispatchCurrentNetwork();
        } else {
            if (contextRef.get() != null) {
                // A new show event is built here rather than using the field, and it carries code
                // "5" with the ad id and placement of the last entry.
                ShowRequest showRequest = new ShowRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                showRequest.setLuid(adUnitId);
                showRequest.setAs(adInfo.getAdId());
                showRequest.setAsu(getPlacementId());
                showRequest.setEc("5");
                PushCenter.getInstance().sendMessageToCenter(contextRef.get(), showRequest);

                // Both are cleared before the listener is told, so a new request does not see
                // state from this one.
                nativeAdapter = null;
                loadNetworkRequest = null;
                networkListener.onNativeFail(errorCode);
            }
        }
    }

    /**
     * Builds the callbacks for one waterfall entry, stops any adapter still loading, and starts
     * the named custom class with the merged parameters.
     */
    private void loadFromNetwork(String customClass, @NonNull Map<String, String> paramsMap, FSAdResponse adResponse) {

        if (contextRef.get() != null) {
            CustomEventNative.CustomEventNativeListener customEventNativeListener = new CustomEventNative.CustomEventNativeListener() {

                @Override
                public void onNativeAdLoaded(@NonNull BaseNativeAd nativeAd) {
                    LogUtil.show("native ads load success nativeAd");
                    // The adapter has finished its work, so the reference is dropped here; a later
                    // loadFromNetwork then has nothing to stop.
                    nativeAdapter = null;
                    final MoPubAdRenderer moPubAdRenderer =
                            rendererRegistry.getRendererForAd(nativeAd);

                    // An ad with no matching renderer counts as a failed entry: it goes through
                    // onNativeAdFailed, which reports fill "1" and moves on to the next network.
                    if (moPubAdRenderer == null) {
                        onNativeAdFailed(TradPlusErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                        return;
                    }

                    loadNetworkRequest.setLuid(adUnitId);
                    loadNetworkRequest.setAs(adInfo.getAdId());
                    loadNetworkRequest.setAsu(getPlacementId());
                    // lt is the time elapsed since this entry's load event was created in
                    // loadFromNetwork, that is, the load time of this network alone.
                    loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                    loadNetworkRequest.setEc("1");
                    loadNetworkRequest.setFill("2");
                    PushCenter.getInstance().sendMessageToCenter(contextRef.get(), loadNetworkRequest);

                    showRequest.setLuid(adUnitId);
                    showRequest.setAs(adInfo.getAdId());
                    showRequest.setAsu(getPlacementId());
                    showRequest.setEc("1");
                    PushCenter.getInstance().sendMessageToCenter(contextRef.get(), showRequest);
                    // The NativeAd pairs the network's ad with the chosen renderer and is handed
                    // to the app only after both the load and show events are sent.
                    networkListener.onNativeLoad(new NativeAd(contextRef.get(), adUnitId,
                            nativeAd, moPubAdRenderer));
                }

                @Override
                public void onNativeAdFailed(final TradPlusErrorCode errorCode) {
                    LogUtil.show("native ads load failed " + errorCode.toString());
                    loadNetworkRequest.setLuid(adUnitId);
                    loadNetworkRequest.setAs(adInfo.getAdId());
                    loadNetworkRequest.setAsu(getPlacementId());
                    loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                    loadNetworkRequest.setFill("1");

                    // Timeout and connection errors are sent with ec "3"; every other error code
                    // is sent with ec "2".
                    if (errorCode == TradPlusErrorCode.NETWORK_TIMEOUT || errorCode == TradPlusErrorCode.CONNECTION_ERROR) {
                        loadNetworkRequest.setEc("3");
                    } else {
                        loadNetworkRequest.setEc("2");
                    }
                    loadNetworkRequest.setFill("1");
                    loadNetworkRequest.setEmsg(PushMessageUtils.getInstance().setTradPlusErrorMessage(errorCode));
                    PushCenter.getInstance().sendMessageToCenter(contextRef.get(), loadNetworkRequest);
                    // The event is sent before handleLoadError, which may replace
                    // loadNetworkRequest while dispatching the next entry.
                    handleLoadError(errorCode);
                }

                @Override
                public void onNativeAdClicked(String adName) {
                    // The app is told about the click before the Context check, so it hears the
                    // click even when the click event cannot be sent.
                    networkListener.onNativeClick(adName);
                    if (contextRef.get() != null) {
                        ClickRequest clickRequest = new ClickRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_CLICK_AD.getValue());
                        clickRequest.setAs(adInfo.getAdId());
                        clickRequest.setAsu(getPlacementId());
                        clickRequest.setLuid(adUnitId);
                        PushCenter.getInstance().sendMessageToCenter(contextRef.get(), clickRequest);
                        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.CLICK_NETWORK, getCustomName() + "  " + adUnitId);
                    }
                }
            };

            // Any earlier adapter is stopped before the new one replaces it, so only one network
            // is loading at a time.
            if (nativeAdapter != null) {
                LogUtil.show("Native adapter is not null.");
                nativeAdapter.stopLoading();
                nativeAdapter = null;
            }
            VideoRequest videoRequest = new VideoRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD_START.getValue());
            videoRequest.setLuid(adUnitId);
            videoRequest.setAs(adInfo.getAdId());
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), videoRequest);

            // The load event object is created after the adapter but before loadNativeAd, so it
            // already exists if the adapter calls back during loadNativeAd.
            nativeAdapter = new NativeAdapter(customEventNativeListener);
            loadNetworkRequest = new LoadNetworkRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());

            nativeAdapter.loadNativeAd(contextRef.get(), localExtras,
                    customClass, paramsMap);
        }


    }

    /**
     * Reports the adconf event, with cf "2" for a cached config and "1" for a server config, then
     * either starts the waterfall or fails the request.
     */
    private void onAdConfigResult(boolean fromCache) {
        if (adResponse != null) {

            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
            adconfRequest.setEc("1");
            if (fromCache) {
                adconfRequest.setCf("2");
            } else {
                adconfRequest.setCf("1");
            }
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);

            // Exceptions from frequency saving or waterfall dispatch are printed, and the
            // listener gets UNSPECIFIED.
            try {
                // Only status 0 goes on to the waterfall. Any other status still sends the adconf
                // event with ec "1", and the listener gets UNSPECIFIED.
                if (adResponse != null && adResponse.getStatus() == 0) {
                    // cacheNum must be set before loadWaterfall, which uses it to compute
                    // renderCount.
                    cacheNum = adResponse.getCacheNum();
                    FrequencyUtils.getInstance().saveFrequency(contextRef.get(), adResponse.getFrequency(), adUnitId);
                    FrequencyUtils.getInstance().saveFrequencyLoadTime(contextRef.get(), adUnitId);
                    loadWaterfall();
                } else {
                    networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
                }

            } catch (Exception e) {
                e.printStackTrace();
                networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
            }

        } else {
            // Without a config the adconf event carries ec "10", and the listener gets
            // UNSPECIFIED.
            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
            if (fromCache) {
                adconfRequest.setCf("2");
            } else {
                adconfRequest.setCf("1");
            }
            adconfRequest.setEc("10");
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);
            if (networkListener != null) {
                networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
            }
        }

    }

    /**
     * True only when external storage is mounted and WRITE_EXTERNAL_STORAGE is granted; the result
     * is given to AdUrlGenerator.
     */
    private boolean canWriteExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())
                && DeviceUtils.isPermissionGranted(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onAdRequestError(VolleyError volleyError) {
        // Server requests always count as non-cached, so cf is "1". ec is derived from the HTTP
        // status, or is "7" when no response arrived.
        adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
        adconfRequest.setCf("1");
        if (volleyError.networkResponse != null) {
            adconfRequest.setEc(RequestUtils.getInstance().getNetWorkStatus(volleyError.networkResponse.statusCode));
        } else {
            adconfRequest.setEc("7");
        }
        PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);

        try {
            // Exceptions while choosing the error code are printed rather than thrown back into
            // the network callback.
            reportRequestFailure(volleyError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the Context first, so any step still running returns at its Context check, then
     * cancels the config request and stops the current adapter.
     */
    public void destroy() {
        contextRef.clear();
        if (adRequest != null) {
            adRequest.cancel();
            adRequest = null;
        }
        if (nativeAdapter != null) {
            nativeAdapter.stopLoading();
            nativeAdapter = null;
        }
        networkListener = noOpListener;
    }

    /**
     * Returns the head entry's name, or "" when the waterfall is empty.
     */
    public String getCustomName() {
        if (networkSettings != null && networkSettings.size() > 0) {
            return networkSettings.get(0).getName();
        } else {
            return "";
        }
    }

    /**
     * Reads "placementId" from the head entry's config2 map; it gives "" when the waterfall is
     * empty or the key is absent.
     */
    public String getPlacementId() {
        String result = "";
        if (networkSettings.size() > 0) {
            result = networkSettings.get(0).getConfig2().get("placementId");
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Requests with no asset preference, since desiredAssets is null.
     */
    public void makeRequest() {
        makeRequest(null);
    }

    /**
     * Start the ad request.
     */
    public void makeRequest(@Nullable final Integer desiredAssets) {
        // With no network the request ends at once with CONNECTION_ERROR, and no event is sent.
        if (contextRef.get() != null) {
            if (!DeviceUtils.isNetworkAvailable(contextRef.get())) {
                networkListener.onNativeFail(TradPlusErrorCode.CONNECTION_ERROR);
                return;
            }
            startShow(desiredAssets);
        }
    }

    /**
     * Allows passing data that may be useful to a custom event through a TradPlusNative object.
     */
    public void setLocalExtras(@Nullable final Map<String, Object> localExtras) {
        // The caller's map is copied, so later changes to it do not reach adapters; null resets
        // the extras to an empty map.
        this.localExtras =
                localExtras == null ? new TreeMap<String, Object>() : new TreeMap<>(localExtras);
    }

    @VisibleForTesting
    void loadWaterfall() {
        // Any pending config request is cancelled first, so a second server reply cannot restart
        // the waterfall.
        cancelAdRequest();
        networkSettings.clear();
        // The waterfall is copied entry by entry, because handleLoadError removes entries from
        // networkSettings while the config keeps its own list.
        for (int i = 0; i < adResponse.getWaterfall2().size(); i++) {
            networkSettings.add(adResponse.getWaterfall2().get(i));
        }
        // An empty waterfall dispatches nothing, and the listener gets UNSPECIFIED.
        if (networkSettings.size() >= 1) {
            if (cacheNum < networkSettings.size()) {
                renderCount = cacheNum;
            } else {
                renderCount = networkSettings.size();
            }

            dispatchCurrentNetwork();
        } else {
            networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
        }

    }

    /**
     * Maps a failed config request to a listener error: status 503 gives
     * SERVER_ERROR_RESPONSE_CODE, no response while offline gives CONNECTION_ERROR, and anything
     * else, such as 404, gives UNSPECIFIED.
     */
    @VisibleForTesting
    void reportRequestFailure(@NonNull final VolleyError error) {
        LogUtil.show("Native ad request failed." + error);
        TradPlusErrorCode requestError = TradPlusErrorCode.UNSPECIFIED;
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null
                && networkResponse.statusCode >= 500
                && networkResponse.statusCode < 600) {
            requestError = TradPlusErrorCode.SERVER_ERROR_RESPONSE_CODE;
        } else if (networkResponse == null
                && !DeviceUtils.isNetworkAvailable(contextRef.get())) {
            requestError = TradPlusErrorCode.CONNECTION_ERROR;
        }

        networkListener.onNativeFail(requestError);
    }


    /**
     * Sends the adconf start event, then uses the cached config if it is still fresh. Example:
     * expires 600 and a cache age of 300000 ms, compared against 600000 ms, gives a cache hit; an
     * age of 700000 ms sends a server request instead.
     */
    void requestAdConfig(@Nullable String adConfigUrl) {
        if (contextRef.get() != null) {
            AdconfRequest adconfStartRequest = new AdconfRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_PRE_LOAD_ADCONF_START.getValue());
            adconfStartRequest.setLuid(adUnitId);
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfStartRequest);

            adconfRequest = new AdconfRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_PRE_LOAD_ADCONF.getValue());
            // The adconf event is created here, and onAdConfigResult or onAdRequestError later
            // sets its runtime again and sends it.
            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
            adconfRequest.setLuid(adUnitId);
            FSAdResponse pushAdResponse = AdConfigCache.getInstance().getConfig(contextRef.get(), adUnitId);
            if (pushAdResponse != null
                    && System.currentTimeMillis() - pushAdResponse.getCreateTime() < pushAdResponse.getExpires() * 1000) {
                this.adResponse = pushAdResponse;
                LogUtil.ownShow("config local unitid = " + adUnitId, "TradPlus");
                onAdConfigResult(true);
            } else {
                LogUtil.ownShow("config request unitid = " + adUnitId, "TradPlus");
                // The reply comes back asynchronously through requestListener; the stored
                // reference lets cancelAdRequest and destroy cancel it.
                final FSAdRequest adRequest = new FSAdRequest(adConfigUrl, AdFormat.NATIVE, adUnitId, contextRef.get(), requestListener);
                Networking.getRequestQueue(contextRef.get()).add(adRequest);
                this.adRequest = adRequest;
            }
        }
    }

    /**
     * Cancels only a request that is not already cancelled and always drops the reference.
     */
    void cancelAdRequest() {
        if (adRequest != null) {
            if (!adRequest.isCanceled()) {
                adRequest.cancel();
            }
            adRequest = null;
        }
    }

    /**
     * Returns null until prepareAdUrl has created urlBuilder; keywords are always empty and
     * location is always null.
     */
    @Nullable
    String buildAdUrl() {

        return urlBuilder != null
                ? urlBuilder.withAdUnitId(adUnitId)
                .withKeywords("")
                .withLocation(null)
                .generateUrlString("api.adserver.example")
                : null;
    }

    /**
     * A new AdUrlGenerator is built on every request, so storage availability and permission are
     * checked again each time.
     */
    private String prepareAdUrl() {
        final Context context = contextRef.get();

        urlBuilder = new AdUrlGenerator(context, canWriteExternalStorage(context));
        final String adUrl = buildAdUrl();
        if (adUrl != null) {
            LogUtil.ownShow("TradPlus Native Loading ad from: " + adUrl);
        }

        return adUrl;
    }


    /**
     * Needs a non-empty networkSettings and a set adResponse; loadWaterfall and handleLoadError
     * call it only when at least one entry remains.
     */
    private void dispatchCurrentNetwork() {
        adInfo = new AdInfo(networkSettings.get(0).getId());

        // The head entry's config2 entries are copied into a new map, so the extra keys added
        // below do not change the waterfall entry.
        Map<String, String> requestParams = new HashMap<>();
        for (String key : networkSettings.get(0).getConfig2().keySet()) {
            requestParams.put(key, networkSettings.get(0).getConfig2().get(key));
        }
        requestParams.put("adPosition", adResponse.getAdPosition());

        try {
            // For rewardedInfo {"rewarded":true,"monetaryName":"coins","monetary":5} this adds
            // vedioType "rewarded", currencyName "coins" and amount "5". A parse error or a
            // missing key is printed, and loading goes on with whatever keys were already added.
            JSONObject rewardedObject = new JSONObject(adResponse.getRewardedInfo());
            if (rewardedObject.getBoolean("rewarded")) {
                requestParams.put("vedioType", "rewarded");
                requestParams.put("currencyName", rewardedObject.getString("monetaryName"));
                requestParams.put("amount", String.valueOf(rewardedObject.getInt("monetary")));
            } else {
                requestParams.put("vedioType", "normal");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // "pass" while later entries remain to fall back on, and "keep" for the last one.
        if (networkSettings.size() > 1) {
            requestParams.put("passScan", "pass");
        } else {
            requestParams.put("passScan", "keep");
        }


        // An entry with its own custom class is loaded directly, without the ad type, position or
        // frequency checks below.
        if (networkSettings.get(0).getCustomClass() != null && networkSettings.get(0).getCustomClass().length() > 0) {
            loadFromNetwork(networkSettings.get(0).getCustomClass(), requestParams, adResponse);
        } else if ("native".equalsIgnoreCase(adResponse.getAdType()) && (adResponse.getAdvancedNative() || (adResponse.getAdPosition() == null || adResponse.getAdPosition().length() < 10))) {
            // Reached for "native" configs that are advanced or whose adPosition is null or
            // shorter than 10 characters; otherwise nothing is loaded here.
            boolean needLoadCustom = false;
            // An "admob" entry without admob advanced native is loaded through the mapped custom
            // class and skips the frequency check.
            if ("admob".equalsIgnoreCase(networkSettings.get(0).getName()) && !adResponse.getAdmobAdvancedNative()) {
                needLoadCustom = true;
            }


            if (needLoadCustom) {
                loadFromNetwork(NetworkClassMapper.getCustomClassName(networkSettings.get(0).getName(), adResponse.getAdType()), requestParams, adResponse);
            } else {
                // When the frequency cap forbids showing, a show event with code 4 is sent and the
                // listener gets FREQUENCY_LIMITED.
                boolean isShow = FrequencyUtils.getInstance().needFrequencyShow(contextRef.get(), adUnitId);
                if (isShow) { //可展示
                    // An entry named "nothing" loads no network: it sends a show event with code
                    // "9" and ends the request with UNSPECIFIED.
                    if (networkSettings.get(0).getName().equals("nothing")) {
                        ShowRequest showRequest = new ShowRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                        showRequest.setLuid(adUnitId);
                        showRequest.setAsu(getPlacementId());
                        showRequest.setEc("9");
                        PushCenter.getInstance().sendMessageToCenter(contextRef.get(), showRequest);
                        if (networkListener != null) {
                            networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
                        }
                    } else {
                        loadFromNetwork(NetworkClassMapper.getCustomClassName(networkSettings.get(0).getName(), adResponse.getAdType()), requestParams, adResponse);
                    }
                } else {
                    ShowRequest showRequest = new ShowRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                    showRequest.setLuid(adUnitId);
                    showRequest.setAs(adInfo.getAdId());
                    showRequest.setAsu(getPlacementId());
                    showRequest.setEc("4");
                    PushCenter.getInstance().sendMessageToCenter(contextRef.get(), showRequest);
                    networkListener.onNativeFail(TradPlusErrorCode.FREQUENCY_LIMITED);
                }
            }

        }
    }

}
