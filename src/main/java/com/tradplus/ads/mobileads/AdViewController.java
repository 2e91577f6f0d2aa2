/*
 * Runs the ad-loading cycle for one TradPlusView. A load passes the checks in startLoad, then gets
 * a configuration (FSAdResponse) from the shared config cache, from a ConfigRequest, or, in
 * position mode, from setAdResponse. populateWaterfall turns that configuration into an ordered
 * list of network settings and asks the view to load the adapter for the first entry, passing a
 * map of string parameters. When an adapter fails, tryNextNetwork drops the head of the list and
 * loads the next entry; once only one entry is left, the failure goes to the view. adResponse,
 * networkSettings (whose head is always the active network) and the loading flag are shared by all
 * these steps. Retries and view changes are posted to a main-looper Handler, and destroy drops the
 * view and context so that later load attempts stop early.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.VisibleForTesting;
import com.tradplus.ads.common.event.BaseEvent;
import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.common.util.Utils;
import com.tradplus.ads.mobileads.util.ConfigRequest;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.FSFrequency;
import com.tradplus.ads.network.FSNetWorkSetting;
import com.tradplus.ads.network.MoPubNetworkError;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.network.TrackingRequest;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.ReadyRequest;
import com.tradplus.ads.pushcenter.reqeust.ShowRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AdViewController {
    /**
     * Shared, centred, natural-size layout params. They are used for banner responses and for any
     * ad type getLayoutParams does not recognise.
     */
    private static final FrameLayout.LayoutParams WRAP_CENTER_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    /**
     * Fill-the-container layout params, used only when the response's ad type is native.
     */
    private static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private static final WeakHashMap<View, Boolean> VIEW_FLAGS = new WeakHashMap<View, Boolean>();

    /**
     * Set together by setAdRequestInfo and only read back through getters in this class.
     */
    private String adRequestId;
    private String adRequestSource;
    private String adRequestExtra;

    /**
     * Rebuilt on each populateWaterfall. Its two keys are overwritten on every loop pass, so it
     * ends up holding the last waterfall entry's adapter name and placement id.
     */
    protected HashMap<String, String> adInfoMap;
    /**
     * Placement ids of the waterfall entries, in waterfall order.
     */
    protected ArrayList<String> placementIds ;
    protected String currentPlacementId;
    protected String adapterName;

    /**
     * Both stay zero until setAdSize. While either one is zero, native loads keep retrying instead
     * of starting.
     */
    private int adWidth;
    private int adHeight;
    /**
     * When true, requestConfig skips the network fetch and uses the adResponse already set. The
     * waterfall is then cut down to the single entry that matches placementId.
     */
    private boolean positionMode;
    @Nullable private String adUnitId;
    @Nullable private FSAdRequest adRequest;
    /**
     * Starts at 1 and goes up once for each SERVER_ERROR in handleLoadError. populateWaterfall and
     * restartLoad set it back to 1.
     */
    @VisibleForTesting int serverErrorCount = 1;
    /**
     * The current configuration. getAdType, getLayoutParams, populateWaterfall, trackRequest and
     * the expiry check need it to be non-null.
     */
    @Nullable private FSAdResponse adResponse;
    /**
     * setLocalExtras and getLocalExtras both copy into a TreeMap, so the stored map is never
     * shared with callers.
     */
    private Map<String, Object> localExtras = new HashMap<>();
    @Nullable private Context context;
    @Nullable protected TradPlusView adView;
    /**
     * Set to -1 by the constructor and returned boxed by getLastStatus.
     */
    private int lastStatus;
    /**
     * The smaller of cacheNum and the waterfall size, stored in the config cache entry. For
     * example, cacheNum 3 with 5 networks gives 3, and cacheNum 4 with 2 networks gives 2.
     */
    private Integer countCache;
    private int cacheNum;
    /**
     * Index into the response waterfall. It is read only for logging in position mode, and it must
     * be a valid index there.
     */
    private int position;

    private String userData;
    /**
     * Compared against each waterfall entry's "placementId" config value when positionMode is on.
     */
    private String placementId;
    private Location location;
    private boolean ready;

    private final long uniqueId;

    /**
     * Makes sure destroy does its work only once.
     */
    private boolean destroyed;
    /**
     * Stops overlapping loads. loadAdInternal sets it; cancelRequest and tryNextNetwork clear it.
     */
    private boolean loading;
    /**
     * loadEnabled is the current state. savedLoadEnabled is what restoreLoad goes back to after
     * disableLoad.
     */
    private boolean loadEnabled = true;
    private boolean savedLoadEnabled = true;
    private boolean requested;

    /**
     * Calls startLoad again. It is posted with a 200 ms delay while a native ad has no size, and
     * cancelRetry removes it.
     */
    private final Runnable retryRunnable;

    /**
     * Set to 60000 ms in the constructor. populateWaterfall replaces it with the response's value,
     * and handleLoadError with a network error's override.
     */
    @Nullable
    private Integer refreshTimeMillis;

    private Handler handler;

    /**
     * The networks still left to try. Index 0 is the one being loaded, and it is also the source
     * for the tracking URLs, getAdapterName, getAdId and getPlacementId.
     */
    private ArrayList<FSNetWorkSetting> networkSettings;

    /**
     * The handler is bound to the main looper, so posted retries and view changes run on the UI
     * thread. uniqueId is generated once for each controller.
     */
    public AdViewController(@NonNull Context context, @NonNull TradPlusView adView) {
        this.context = context;
        this.adView = adView;
        this.lastStatus = -1;
        this.uniqueId = Utils.generateUniqueId();
        retryRunnable = new Runnable() {
            public void run() {
                startLoad();
            }
        };
        refreshTimeMillis = 60000;
        handler = new Handler(Looper.getMainLooper());
        networkSettings = new ArrayList<>();
    }

    /**
     * Works only on a response with status 0. It records cacheNum, fires impression tracking on
     * networkSettings as it stands at that point (before populateWaterfall rebuilds it), saves the
     * frequency data and the load time under the unit id, and then builds the waterfall. Any other
     * status reports NO_CONFIG. Exceptions are printed and not passed on to the view.
     */
    private void applyResponse() {
        if (adResponse != null) {
            try {
                if (adResponse != null && adResponse.getStatus() == 0) {
                    this.cacheNum = adResponse.getCacheNum();
                    trackImpression();
                    FrequencyUtils.getInstance().saveFrequency(context, adResponse.getFrequency(), adUnitId);
                    FrequencyUtils.getInstance().saveFrequencyLoadTime(context, adUnitId);
                    populateWaterfall();
                } else {
                    notifyAdFailed(TradPlusErrorCode.NO_CONFIG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works out the adapter type key. For example, adType "native" with secType 2 gives
     * "native-banner". Otherwise, a first network whose draw type is 2 gives "native-draw-list",
     * and anything else gives plain "native". It returns "" when there is no response or the type
     * is empty. When secType is not 2, networkSettings must be non-empty.
     */
    private String resolveAdType() {

        String adapterAdType = "";
        if (adResponse != null && (!TextUtils.isEmpty(adResponse.getAdType()))) {
            adapterAdType = adResponse.getAdType();

            if (adResponse.getSecType() == 2) {
                adapterAdType = adResponse.getAdType() + "-banner";

            } else {
                if (networkSettings.get(0).getDraw_type() == 2) {
                    adapterAdType = adResponse.getAdType() + "-draw-list";
                }
            }
            Log.i("CustomEvent", "CustomEventBannerAdapter adapterAdType: " + adView.getAdLayoutName() + "::" + adView.getAdLayoutNameEx());
            Log.i("native-banner", "adapterAdType: " + adapterAdType);

        }

        return adapterAdType;
    }

    /**
     * Gate in front of loadAdInternal. requested is set before any check. A missing unit id or no
     * connectivity only logs and returns, so the view gets no failure callback from here.
     */
    private void startLoad() {
        requested = true;

        if (TextUtils.isEmpty(adUnitId)) {
            MoPubLog.d("Can't load an ad in this ad view because the ad unit ID is not set. " +
                    "Did you forget to call setAdUnitId()?");
            return;
        }

        if (!isNetworkAvailable()) {
            MoPubLog.d("Can't load an ad because there is no network connectivity.");
            return;
        }

        // Native ads need a size before loading; retry shortly.
        if (adView != null && (adView.getAdFormat() == AdFormat.NATIVE) && (adWidth == 0 || adHeight == 0)) {
            MoPubLog.d("Can't load an ad because there is no adSize.");
            // The retry repeats every 200 ms until both dimensions are non-zero or cancelRetry
            // removes the pending runnable.
            handler.postDelayed(retryRunnable, 200);
            return;
        }
        loadAdInternal();
    }

    /**
     * Applies the current response first, so the waterfall loads from it, and then checks its age
     * against createTime plus expires seconds. For example, expires 3600 means a refetch once
     * 3,600,000 ms have passed. A refetched response only replaces adResponse and does not rebuild
     * the waterfall, so it takes effect on the next load. A failed refetch goes through
     * handleConfigError.
     */
    private void fetchConfigIfExpired() {
        applyResponse();
        // 广告配置过期需重新拉取
        if (System.currentTimeMillis() - adResponse.getCreateTime() >= adResponse.getExpires() * 1000) {
            ConfigRequest mConfigRequest = new ConfigRequest(context, adUnitId);
            mConfigRequest.setOnConfigListener(new OnConfigListener() {

                @Override
                public void onSuccess(FSAdResponse response) {
                    if (response != null) {
                        adResponse = response;
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    handleConfigError(error);
                }
            });
            mConfigRequest.sendRequest();
        }
    }

    /**
     * Removes only pending retry runnables. It does not stop a configuration request that is
     * already in flight.
     */
    private void cancelRetry() {
        handler.removeCallbacks(retryRunnable);
    }

    private boolean isNetworkAvailable() {
        // If we don't have a context, don't allow ads to load.
        if (context == null) {
            return false;
        }

        // If the device doesn't have the correct permission, always allow ads to load.
        if (!DeviceUtils.isPermissionGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }

        // With the permission granted, connectivity is read from the active network. No active
        // network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The order of checks matters. A MoPubNetworkError is mapped by its reason even if it carries
     * a response; only the other errors are judged by their response. For example, a plain error
     * with status 404 becomes SERVER_ERROR, and one with status 304 becomes UNSPECIFIED.
     */
    @NonNull
    @VisibleForTesting
    static TradPlusErrorCode toErrorCode(@NonNull final VolleyError error, @Nullable Context context) {
        final NetworkResponse networkResponse = error.networkResponse;

        if (error instanceof MoPubNetworkError) {
            switch (((MoPubNetworkError) error).getReason()) {
                case WARMING_UP:
                    return TradPlusErrorCode.WARMUP;
                case NO_FILL:
                    return TradPlusErrorCode.NO_FILL;
                default:
                    return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (networkResponse == null) {
            // No response: tell a missing connection apart from other failures.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                return TradPlusErrorCode.NO_CONNECTION;
            } else {
                return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (error.networkResponse.statusCode >= 400) {
            return TradPlusErrorCode.SERVER_ERROR;
        } else {
            return TradPlusErrorCode.UNSPECIFIED;
        }
    }

    /**
     * Chooses params from the response's ad type, ignoring case. For example, "Native" gives
     * FILL_PARAMS, while "banner" or "interstitial" gives WRAP_CENTER_PARAMS.
     */
    private FrameLayout.LayoutParams getLayoutParams(View view) {
        String adType = adResponse.getAdType();
        if ("banner".equalsIgnoreCase(adType)) {
            return WRAP_CENTER_PARAMS;
        } else if ("native".equalsIgnoreCase(adType)) {
            return FILL_PARAMS;
        }
        return WRAP_CENTER_PARAMS;
    }

    /**
     * Scans the waterfall in order and returns the first entry whose "placementId" config equals
     * placementId, so every entry must carry that key. When nothing matches, it returns a new,
     * empty FSNetWorkSetting, so position mode still gets one waterfall entry.
     */
    private FSNetWorkSetting findPlacementSetting(FSAdResponse response) {

        FSNetWorkSetting findSetting = null;
        for (int i = 0; i < response.getWaterfall2().size(); i++) {
            String placementIdStr = response.getWaterfall2().get(i).getConfig2().get("placementId");
            if (placementIdStr.equals(placementId)) {
                findSetting = response.getWaterfall2().get(i);
                break;
            }
        }
        if (findSetting == null) {
            findSetting = new FSNetWorkSetting();
        }
        return findSetting;
    }

    /**
     * Fallback after a failed config fetch. If the "flute" preferences hold a non-empty string for
     * this unit id, the waterfall is rebuilt from the in-memory adResponse; otherwise the error is
     * reported. Any exception on the way, for example a context nulled by destroy, is also
     * reported through handleLoadError.
     */
    private void handleConfigError(VolleyError error) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("flute",
                    Context.MODE_PRIVATE);
            String config2Str = sharedPreferences.getString(adUnitId, "");
            if (config2Str != null && config2Str.length() > 0) {
                populateWaterfall();
            } else {
                handleLoadError(error);
            }

        } catch (Exception e) {
            handleLoadError(error);
        }
    }

    @Nullable
    public TradPlusView getView() {
        return adView;
    }

    /**
     * Clears the loading flag before notifying the view, so the failure callback can start a new
     * load at once. After destroy the view is null and nothing is notified.
     */
    void notifyAdFailed(TradPlusErrorCode errorCode) {
        MoPubLog.i("Ad failed to load : " + errorCode);
        cancelRequest();

        final TradPlusView view = getView();
        if (view != null) {
            view.adFailed(errorCode);
        }
    }

    /**
     * Picks the configuration source in order: a cache entry that has not expired, then a network
     * ConfigRequest, or, in position mode, the adResponse already set. A cache hit calls
     * populateWaterfall directly, so applyResponse's impression tracking and frequency saving are
     * skipped for it.
     */
    void requestConfig() {
        if (getView() == null || context == null) {
            MoPubLog.d("Can't load an ad in this ad view because it was destroyed.");
            cancelRequest();
            return;
        }
        try {
            LruCache<String, HashMap<String, Object>> configCache = TradPlus.getConfigCache();
            if (configCache != null) {
                // Use the cached config while it has not expired
                FSAdResponse adResponseCache = null;
                HashMap<String, Object> mapEntry = configCache.get(adUnitId);
                if (mapEntry != null) {
                    // "expires" is an absolute timestamp, so the cached content is used while the
                    // current time is still before it. A missing key or the wrong type throws
                    // here, and the empty catch lets the code fall through to the network fetch.
                    long expire = (long) mapEntry.get("expires");
                    if (expire > 0 && System.currentTimeMillis() - expire < 0) {
                        adResponseCache = (FSAdResponse) mapEntry.get("content");
                        if (adResponseCache != null) {
                            adResponse = adResponseCache;
                            populateWaterfall();
                            return;
                        }
                    }
                }

            }
        } catch (Exception ex) {

        }

        // Position mode needs adResponse to be set beforehand through setAdResponse, because
        // fetchConfigIfExpired reads it.
        if (!positionMode) {
            LogUtil.ownShow("config request unitid = " + adUnitId, "TradPlus");
            ConfigRequest mConfigRequest = new ConfigRequest(context, adUnitId);
            mConfigRequest.setOnConfigListener(new OnConfigListener() {

                @Override
                public void onSuccess(FSAdResponse response) {
                    if (response != null) {
                        adResponse = response;
                        // The fetched response is applied right away. fetchConfigIfExpired may
                        // then refetch at once if its createTime is already past the expiry
                        // window.
                        fetchConfigIfExpired();
                    } else {
                        notifyAdFailed(TradPlusErrorCode.NO_CONFIG);
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    handleConfigError(error);
                }
            });

            mConfigRequest.loadConfig(true);
        } else {
            fetchConfigIfExpired();
        }

    }

    /**
     * Cancelling first clears the loading flag, so loadAdInternal's guard does not block the
     * restart.
     */
    void reloadAd() {
        cancelRequest();
        restartLoad();
    }

    @VisibleForTesting
    void populateWaterfall() {
        serverErrorCount = 1;
        refreshTimeMillis = adResponse.getRefreshTimeMillis();
        cancelRequest();
        networkSettings.clear();
        if (!positionMode) {
            for (int i = 0; i < adResponse.getWaterfall2().size(); i++) {
                networkSettings.add(adResponse.getWaterfall2().get(i));
            }
        } else {
            LogUtil.show("tradplus", "position = " + getPosition() + " waterfall = " + adResponse.getWaterfall2().get(getPosition()).getName());
            networkSettings.add(findPlacementSetting(adResponse));
        }
        if (networkSettings.size() < 1) {
            notifyAdFailed(TradPlusErrorCode.NOTHING);
            return;
        }
        if (cacheNum < networkSettings.size()) {
            countCache = cacheNum;
        } else {
            countCache = networkSettings.size();
        }
        // The shared config cache must be non-null here. The existing entry is reused, so the
        // "expires" and "content" keys that requestConfig reads are kept alongside "countCache".
        LruCache<String, HashMap<String, Object>> configCache = TradPlus.getConfigCache();
        HashMap<String, Object> cacheEntry = configCache.get(adUnitId);
        if (cacheEntry == null) {
            cacheEntry = new HashMap<>();
        }
        cacheEntry.put("countCache", countCache);
        configCache.put(adUnitId, cacheEntry);

        // Copies the first network's config into a new map, so the extra keys added below do not
        // change the setting itself.
        Map<String, String> dataMap = new HashMap<>();
        for (String key : networkSettings.get(0).getConfig2().keySet()) {
            dataMap.put(key, networkSettings.get(0).getConfig2().get(key));
        }
        dataMap.put("adPosition", adResponse.getAdPosition());
        if (adResponse.getAdcolonyZ() != null) {
            dataMap.put("adcolonyZ", adResponse.getAdcolonyZ());
        }
        // Reads the reward settings from JSON. For example,
        // {"rewarded":true,"monetaryName":"coins","monetary":10} gives vedioType rewarded,
        // currencyName coins and amount "10". A parse error or missing key stops here silently,
        // and keys written before the failure stay in the map.
        try {
            JSONObject object = new JSONObject(adResponse.getRewardedInfo());
            if (object.getBoolean("rewarded")) {
                dataMap.put("vedioType", "rewarded");
            } else {
                dataMap.put("vedioType", "normal");
            }

            dataMap.put("currencyName", object.getString("monetaryName"));
            dataMap.put("amount", String.valueOf(object.getInt("monetary")));
        } catch (Exception e) {

        }

        // Tells the adapter whether more waterfall entries follow it: "pass" when they do, "keep"
        // when it is the last one.
        if (networkSettings.size() > 1) {
            dataMap.put("passScan", "pass");
        } else {
            dataMap.put("passScan", "keep");
        }

        adInfoMap = new HashMap<>();
        placementIds = new ArrayList<>();
        for (int i = 0; i < networkSettings.size(); i++) {
            currentPlacementId = networkSettings.get(i).getConfig2().get("placementId");
            adapterName = networkSettings.get(i).getName();
            adInfoMap.put("customName", adapterName);
            adInfoMap.put("placementId", currentPlacementId);
            // On a fresh list, add at index i is the same as appending, so placementIds keeps the
            // waterfall order.
            placementIds.add(i, currentPlacementId);
        }

        // A custom class on the first entry takes priority over every other branch and skips the
        // frequency and id checks.
        if (networkSettings.get(0).getCustomClass() != null && networkSettings.get(0).getCustomClass().length() > 0) {
            loadCustomEvent(adView, networkSettings.get(0).getCustomClass(), dataMap);
        } else if ("native".equalsIgnoreCase(adResponse.getAdType()) && (adResponse.getAdvancedNative() || adResponse.getAdPosition() == null || adResponse.getAdPosition().length() < 10)) {
            // For this adapter name with getAdmobAdvancedNative false, the class is resolved from
            // the plain response type instead of resolveAdType, after the same frequency check.
            if ("admob".equalsIgnoreCase(networkSettings.get(0).getName()) && !adResponse.getAdmobAdvancedNative()) {
                // When needFrequencyShow is false, a show event with code "4" is pushed and the
                // view fails with FREQUENCY_LIMITED; no adapter is loaded.
                if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                    ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                    request.setLuid(getAdUnitId());
                    request.setAs(getAdId());
                    request.setAsu(getPlacementId());
                    request.setEc("4");
                    PushCenter.getInstance().sendMessageToCenter(context, request);
                    if (adView != null) {
                        adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                    }
                } else {
                    CustomLogUtils.getInstance().log(getAdapterName() + " ", CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                    loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), adResponse.getAdType()), dataMap);
                }
            } else if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                request.setLuid(getAdUnitId());
                request.setAs(getAdId());
                request.setAsu(getPlacementId());
                request.setEc("4");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                }
            } else if (networkSettings.get(0).getId().equals("0")) {
                ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                request.setLuid(getAdUnitId());
                request.setAsu(getPlacementId());
                request.setEc("9");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.NOTHING);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                }
            } else {
                CustomLogUtils.getInstance().log("Native: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                // resolveAdType lets the "-banner" and "-draw-list" variants select their own
                // adapter class.
                loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), resolveAdType()), dataMap);
            }
        } else if (!adView.getAdType().equals("interstitial-video") && !adView.getAdType().equals("interstitial")
                && !adView.getAdType().equals("offerwall")) {
            if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                request.setLuid(getAdUnitId());
                request.setAs(getAdId());
                request.setAsu(getPlacementId());
                request.setEc("4");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
            } else if (networkSettings.get(0).getId().equals("0")) {
                ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                request.setLuid(adView.getAdUnitId());
                request.setAsu(getPlacementId());
                request.setEc("9");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.NOTHING);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                }
            } else {
                CustomLogUtils.getInstance().log("Banner: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), adResponse.getAdType()), dataMap);
            }
        } else if (FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
            CustomLogUtils.getInstance().log(getAdapterName() + " ", CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
            loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), adResponse.getAdType()), dataMap);
        }
    }

    /**
     * Called when the active network fails, and clears loading first. With at most one entry left,
     * banner and native views push a show event with code "5" and a ready request, then the
     * failure is reported and false is returned. Otherwise it drops the head and loads the new
     * first entry, without the frequency or id "0" checks. For example, with waterfall [A,B,C], a
     * failure of A loads B with passScan "pass", a failure of B loads C with "keep", and a failure
     * of C returns false.
     */
    boolean tryNextNetwork(TradPlusErrorCode errorCode) {
        loading = false;
        Log.v("TradPlus", "TradPlusErrorCode: " + (errorCode == null ? "" : errorCode.toString()));
        //针对bannner、native单次请求多个网络
        if (networkSettings == null || networkSettings.size() <= 1 ) {
            if(adView != null && (adView.getAdType().equals("banner") || adView.getAdType().equals("native"))){
                ShowRequest request = new ShowRequest(context, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
                request.setLuid(adView.getAdUnitId());
                request.setAs(getAdId());
                request.setAsu(adView.getAdViewController().getPlacementId());
                request.setEc("5");
                PushCenter.getInstance().sendMessageToCenter(context, request);

                ReadyRequest readyRequest = new ReadyRequest(context, PushMessageUtils.PushStatus.EV_CONFIRM_USER_IS_VIEW_AD.getValue());
                readyRequest.setIar("1");
                readyRequest.setAs(getAdId());
                readyRequest.setLuid(adUnitId);
                readyRequest.setAsu(adView.getAdViewController().getPlacementId());
                PushCenter.getInstance().sendMessageToCenter(context, readyRequest);
            }

            notifyAdFailed(errorCode);
            return false;
        }
        // Removing the head keeps index 0 as the active network, so the getters and tracking
        // methods follow the replacement network.
        networkSettings.remove(0);
        Map<String, String> dataMap = new HashMap<>();
        for (String key : networkSettings.get(0).getConfig2().keySet()) {
            dataMap.put(key, networkSettings.get(0).getConfig2().get(key));
        }
        dataMap.put("adPosition", adResponse.getAdPosition());
        try {
            JSONObject object = new JSONObject(adResponse.getRewardedInfo());
            if (object.getBoolean("rewarded")) {
                dataMap.put("vedioType", "rewarded");
            } else {
                dataMap.put("vedioType", "normal");
            }

            dataMap.put("currencyName", object.getString("monetaryName"));
            dataMap.put("amount", String.valueOf(object.getInt("monetary")));
        } catch (Exception e) {

        }

        if (networkSettings.size() > 1) {
            dataMap.put("passScan", "pass");
        } else {
            dataMap.put("passScan", "keep");
        }
        if (networkSettings.get(0).getCustomClass() != null && networkSettings.get(0).getCustomClass().length() > 0) {
            loadCustomEvent(adView, networkSettings.get(0).getCustomClass(), dataMap);
        } else {
            // Uses the same native condition as populateWaterfall, so a fallback entry resolves
            // its adapter class the same way the first entry did.
            if ("native".equalsIgnoreCase(adResponse.getAdType()) && (adResponse.getAdvancedNative() || adResponse.getAdPosition() == null || adResponse.getAdPosition().length() < 10)) {
                if ("admob".equalsIgnoreCase(networkSettings.get(0).getName()) && !adResponse.getAdmobAdvancedNative()) {
                    loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), adResponse.getAdType()), dataMap);
                } else {
                    loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), resolveAdType()), dataMap);
                }
            } else {
                loadCustomEvent(adView, AdapterClassResolver.getAdapterClassName(networkSettings.get(0).getName(), adResponse.getAdType()), dataMap);
            }
        }
        return true;
    }

    /**
     * customEventClassData must be non-null, and Preconditions rejects null. A null view, as after
     * destroy, only logs. The class name is passed on as given, even if it is null.
     */
    @VisibleForTesting
    void loadCustomEvent(
            @Nullable TradPlusView tradplusView,
            @Nullable String customEventClassName,
            @NonNull Map<String, String> customEventClassData) {
        Preconditions.checkNotNull(customEventClassData);

        if (tradplusView == null) {
            MoPubLog.d("Can't load an ad in this ad view because it was destroyed.");
        } else {
            tradplusView.loadCustomEvent(customEventClassName, customEventClassData);
        }

    }

    /**
     * A refresh override carried by a MoPubNetworkError is stored before the view is notified, so
     * the failure callback already sees the new refresh time.
     */
    @VisibleForTesting
    void handleLoadError(VolleyError error) {
        if (error instanceof MoPubNetworkError) {
            final MoPubNetworkError networkError = (MoPubNetworkError) error;
            if (networkError.getRefreshTimeMillis() != null) {
                refreshTimeMillis = networkError.getRefreshTimeMillis();
            }
        }

        final TradPlusErrorCode errorCode = toErrorCode(error, context);

        if (errorCode == TradPlusErrorCode.SERVER_ERROR) {
            serverErrorCount++;
        }

        cancelRequest();

        notifyAdFailed(errorCode);
    }

    /**
     * Sets the unit id, then copies the stored frequency JSON for it into the in-memory frequency
     * cache. The JSON is parsed into FSFrequency and serialised again on the way. If the stored
     * value is missing or empty, or the cache is null, nothing is copied. Errors are swallowed,
     * and the unit id stays set either way.
     */
    public void setAdUnitId2(@NonNull final String adUnitId) {
        this.adUnitId = adUnitId;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("frequency",
                    Context.MODE_PRIVATE);
            LruCache<String, String> frequencyCache = TradPlus.getFrequencyCache();
            String frequencyDataStr = sharedPreferences.getString(adUnitId, "");
            if (frequencyDataStr != null && frequencyDataStr.length() > 0 && frequencyCache != null) {
                FSFrequency frequencyData = JSONHelper.parseObject(frequencyDataStr,
                        FSFrequency.class);
                frequencyCache.put(adUnitId, JSONHelper.toJSON(frequencyData));
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Needed before native loads. Leaving either value at 0 keeps startLoad retrying.
     */
    public void setAdSize(int w, int h) {
        adWidth = w;
        adHeight = h;
    }

    // Replaces the ad view's content on the main thread
    void setAdContentView(final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view is looked up when the runnable runs, so if destroy happens between the
                // post and the run, nothing is added.
                TradPlusView tradPlusView = getView();
                if (tradPlusView != null) {
                    tradPlusView.removeAllViews();
                    // addView rejects a child that already has a parent, so the view is detached
                    // from any earlier container first.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    tradPlusView.addView(view, getLayoutParams(view));
                }
            }
        });
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    /**
     * Does not clear loading. If a load is still flagged, loadAdInternal ignores this call;
     * reloadAd cancels first to avoid that.
     */
    public void restartLoad() {
        serverErrorCount = 1;
        startLoad();
    }

    /**
     * Calling this also clears the request source and extra.
     */
    public void setAdRequestId(String adRequestId) {
        setAdRequestInfo(adRequestId, null, null);
    }

    /**
     * Must be set before loading. With true, adResponse, placementId and position should already
     * be supplied.
     */
    public void setPositionMode(boolean positionMode) {
        this.positionMode = positionMode;
    }


    /**
     * loading is set before requestConfig, so a second call during the config fetch only logs.
     * populateWaterfall clears the flag again before the adapter load starts. adView must be
     * non-null here.
     */
    void loadAdInternal() {
        if (loading) {
            if (!TextUtils.isEmpty(adUnitId)) {
                MoPubLog.i("Already loading an ad for " + adUnitId + ", wait to finish.");
            }
            return;
        }

        loading = true;
        adView.setFluteViewReady(false);
        requestConfig();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Clears loading whether or not a request object exists, which is what lets the next
     * loadAdInternal proceed.
     */
    void cancelRequest() {
        loading = false;
        if (adRequest != null) {
            if (!adRequest.isCanceled()) {
                adRequest.cancel();
            }
            adRequest = null;
        }
    }

    public String getUserData() {
        return userData;
    }

    public Location getLocation() {
        return location;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * adResponse must be set; there is no fallback value.
     */
    public String getAdType() {
        return adResponse.getAdType();
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public String getAdRequestSource() {
        return adRequestSource;
    }

    public String getAdRequestExtra() {
        return adRequestExtra;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    /**
     * Saves the current state so restoreLoad can go back to it. For example, enabled, then
     * disable, gives saved true; a second disable overwrites saved with false, so restore leaves
     * loads disabled.
     */
    void disableLoad() {
        this.savedLoadEnabled = loadEnabled;
        updateLoadEnabled(false);
    }

    void restoreLoad() {
        updateLoadEnabled(savedLoadEnabled);
    }

    /**
     * Disabling removes any pending retry. Enabling does not start a load by itself.
     */
    private void updateLoadEnabled(boolean enable) {
        loadEnabled = enable;
        if (!loadEnabled) {
            cancelRetry();
        }
    }

    /**
     * Returns null until both the unit id and a response exist, and builds a new report on every
     * call.
     */
    @Nullable
    public FSAdReport getAdReport() {
        if (adUnitId == null || adResponse == null) {
            return null;
        }
        return new FSAdReport(adUnitId, ClientMetadata.getInstance(context), adResponse);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Runs once, guarded by destroyed. It disables loading, removes pending retries and blanks
     * this unit's frequency cache entry to "". A null unit id makes LruCache.put throw, and the
     * catch absorbs that. Clearing adView and context makes later load attempts return early.
     */
    void destroy() {
        if (!destroyed) {
            if (adRequest != null) {
                adRequest.cancel();
                adRequest = null;
            }

            updateLoadEnabled(false);
            cancelRetry();

            try {
                LruCache<String, String> frequencyCache = TradPlus.getFrequencyCache();
                if (frequencyCache != null) {
                    frequencyCache.put(adUnitId, "");
                }
            } catch (Exception ex) {

            }

            adView = null;
            context = null;
            destroyed = true;
        }
    }

    /**
     * Replaces the configuration without rebuilding the waterfall. Position mode relies on this to
     * supply its response.
     */
    public void setAdResponse(@Nullable final FSAdResponse response) {
        adResponse = response;
    }

    /**
     * Returns the active network's name, or "" while the waterfall is empty.
     */
    public String getAdapterName() {
        if (networkSettings != null && networkSettings.size() > 0) {
            return networkSettings.get(0).getName();
        } else {
            return "";
        }
    }

    /**
     * Returns "" when the waterfall is empty or the active entry has no id.
     */
    public String getAdId() {
        if (networkSettings != null && networkSettings.size() > 0 && networkSettings.get(0).getId() != null) {
            return networkSettings.get(0).getId();
        } else {
            return "";
        }
    }


    public int getPosition() {
        return position;
    }

    /**
     * Returns "" when the waterfall is empty or the active entry has no "placementId" config
     * value.
     */
    public String getPlacementId() {
        String pId = "";
        if (networkSettings.size() > 0) {
            pId = networkSettings.get(0).getConfig2().get("placementId");
            if (pId == null) {
                pId = "";
            }
        }
        return pId;
    }

    Integer getLastStatus() {
        return lastStatus;
    }

    /**
     * Fires one tracking request per URL in the response's request list. A null or empty list does
     * nothing, but adResponse itself must be set.
     */
    void trackRequest() {
        if (adResponse.getReq2() != null && adResponse.getReq2().length > 0) {
            String[] urls = adResponse.getReq2();
            for (String url : urls) {
                TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.REQ_REQUEST);
            }
        }
    }

    /**
     * Impression tracking uses the active network's URLs. trackClick and trackVideoFinish follow
     * the same pattern with their own URL lists.
     */
    void trackImpression() {
        if (networkSettings != null && networkSettings.size() > 0 && networkSettings.get(0).getImp2() != null && networkSettings.get(0).getImp2().length > 0) {
            String[] urls = networkSettings.get(0).getImp2();
            for (String url : urls) {
                TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.IMPRESSION_REQUEST);
            }
        }
    }

    void trackClick() {
        if (networkSettings != null && networkSettings.size() > 0 && networkSettings.get(0).getClk2() != null && networkSettings.get(0).getClk2().length > 0) {
            String[] urls = networkSettings.get(0).getClk2();
            for (String url : urls) {
                TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.CLICK_REQUEST);
            }
        }
    }

    void trackVideoFinish() {
        if (networkSettings != null && networkSettings.size() > 0 && networkSettings.get(0).getVideoFin2() != null && networkSettings.get(0).getVideoFin2().length > 0) {
            String[] urls = networkSettings.get(0).getVideoFin2();
            for (String url : urls) {
                TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.VIDEOFIN_REQUEST);
            }
        }
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setAdRequestInfo(String adRequestId, String adRequestSource, String adRequestExtra) {
        this.adRequestId = adRequestId;
        this.adRequestSource = adRequestSource;
        this.adRequestExtra = adRequestExtra;
    }

    /**
     * Null becomes an empty map. Keys must be non-null, because a TreeMap with natural ordering
     * rejects null keys.
     */
    void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras != null ? new TreeMap<String, Object>(localExtras) : new TreeMap<String, Object>();
    }

    /**
     * Returns a fresh sorted copy on every call, so changes made by a caller never reach the
     * stored extras.
     */
    Map<String, Object> getLocalExtras() {
        return localExtras != null ? new TreeMap<String, Object>(localExtras) : new TreeMap<String, Object>();
    }

    /**
     * Updates the saved state as well, so a later restoreLoad keeps this value.
     */
    void setLoadEnabled(boolean enable) {
        savedLoadEnabled = enable;
        updateLoadEnabled(enable);
    }


}
