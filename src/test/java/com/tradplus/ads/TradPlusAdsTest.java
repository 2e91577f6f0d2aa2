/*
 * Robolectric tests for the TradPlus ad layer, where banner views and native requests load through
 * a per-unit waterfall of networks. The waterfall is read from JSON files in a temporary folder
 * named by the tradplus.config.dir system property. unit writes one file per ad unit. view and
 * nativeAd each make one request, drain the main looper and record every listener callback in
 * events, so tests compare the whole ordered list. TestBanner and TestNative are adapters named by
 * a waterfall entry's customClass, and the keys in that entry's config2 reach them as the server
 * map, which lets a test make them answer, stay silent or fail.
 */
package com.tradplus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.mobileads.AdResponseCache;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;
import com.tradplus.ads.nativeads.BaseNativeAd;
import com.tradplus.ads.nativeads.CustomEventNative;
import com.tradplus.ads.nativeads.MoPubAdRenderer;
import com.tradplus.ads.nativeads.NativeAd;
import com.tradplus.ads.nativeads.TradPlusNative;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.FSOpenResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class TradPlusAdsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Activity activity;
    /**
     * Callbacks in arrival order, each "loaded" or a TradPlusErrorCode name; shared by every view
     * and native request in one test.
     */
    private final List<String> events = new ArrayList<>();

    /** An app's own banner adapter: shows a TextView, or never answers when its config says "silent". */
    public static class TestBanner extends CustomEventAdView {
        @Override
        protected void loadAdView(Context c, CustomEventAdViewListener l, Map<String, Object> local, Map<String, String> server) {
            // With "silent" the listener is never called, so only a timeout can end that waterfall
            // step.
            if (!server.containsKey("silent")) l.onAdViewLoaded(new TextView(c));
        }

        @Override
        protected void onInvalidate() {
        }
    }

    /**
     * Marker type: the renderer registered in nativeAd supports only this class, so it renders ads
     * from TestNative alone.
     */
    static class TestAd extends BaseNativeAd {
    }

    /** An app's own native adapter: fails when its config says "fail". */
    public static class TestNative extends CustomEventNative {
        @Override
        protected void loadNativeAd(Context c, CustomEventNativeListener l, Map<String, Object> local, Map<String, String> server) {
            if (server.containsKey("fail")) l.onNativeAdFailed(TradPlusErrorCode.NETWORK_NO_FILL);
            else l.onNativeAdLoaded(new TestAd());
        }
    }

    @Before
    public void setUp() {
        // Set before any ad object is built so that config reads use this test's folder; each test
        // gets a fresh TemporaryFolder.
        System.setProperty("tradplus.config.dir", dir.getRoot().getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The tests write single-quoted JSON with unquoted keys, so the config reader has to accept
     * that form.
     */
    private void unit(String id, String json) throws Exception {
        Files.write(new File(dir.getRoot(), id + ".json").toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Runs only the work already queued on the main thread. Callbacks that wait on a later timer,
     * such as the 10 s adapter timeout, need an explicit idleMainLooper with a duration.
     */
    private TradPlusView view(String unitId) {
        TradPlusView view = new TradPlusView(activity);
        view.setAdViewListener(new TradPlusView.AdViewListener() {
            public void onAdViewLoaded(TradPlusView v) {
                events.add("loaded");
            }

            public void onAdViewFailed(TradPlusView v, TradPlusErrorCode code) {
                events.add(code.name());
            }
        });
        view.setAdUnitId(unitId);
        view.loadAd();
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void nativeBannerViewRunsWaterfallUntilFrequencyCap() throws Exception {
        // A frequency count of 1 over a period of 600 allows one load per period, so the second
        // loadAd below is refused with FREQUENCY_LIMITED. The FacebookNativeBanner log check shows
        // that adType native with secType 2 sends the first entry to the native banner adapter.
        unit("nb", "{adType:'native',secType:2,expires:600,frequency:{count:1,period:600},waterfall2:["
                + "{name:'audience-network',id:'11',config2:{placementId:'P1'}},"
                + "{name:'mine',id:'12',customClass:'" + TestBanner.class.getName() + "'}]}");
        TradPlusView view = view("nb");
        assertTrue(Loop.logged("FacebookNativeBanner", "loadAdView"));
        // Audience Network serves no ad here: its error, or the adapter's 10 s timeout, moves on.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded"), events);
        // The TestBanner TextView became the view's first child.
        assertTrue(view.getChildAt(0) instanceof TextView);

        view.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "FREQUENCY_LIMITED"), events);
        // A native request on the capped unit hears of the cap too.
        nativeAd("nb");
        assertEquals(Arrays.asList("loaded", "FREQUENCY_LIMITED", "FREQUENCY_LIMITED"), events);
    }

    @Test
    public void viewFailsWhenWaterfallEndsOrConfigIsMissing() throws Exception {
        // The 'unknown' entry names no adapter class. The 'quiet' entry gets silent in its config2
        // and never answers, so this unit can end only by the timeout.
        unit("bn", "{adType:'banner',expires:600,waterfall2:[{name:'unknown',id:'5'},"
                + "{name:'quiet',id:'6',customClass:'" + TestBanner.class.getName() + "',config2:{silent:'1'}}]}");
        view("bn");
        // Nothing is reported before the timer runs.
        assertEquals(0, events.size());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        view("none");
        unit("bad", "{status:1,adType:'banner',expires:600}");
        unit("empty", "{adType:'banner',expires:600}");
        view("bad");
        view("empty");
        // Trace: bn ends with NETWORK_TIMEOUT after the 10 s advance, none (no file) gives
        // UNSPECIFIED, bad (status 1) gives NO_CONFIG, and empty (no waterfall2) gives NOTHING.
        assertEquals(Arrays.asList("NETWORK_TIMEOUT", "UNSPECIFIED", "NO_CONFIG", "NOTHING"), events);
    }

    @Test
    public void bannerViewReadsCachedConfigAndReportsFrequencyCap() throws Exception {
        String mine = "{name:'mine',id:'6',customClass:'" + TestBanner.class.getName() + "'}";
        unit("cached", "{adType:'banner',expires:600,waterfall2:[" + mine + "]}");
        unit("capped", "{adType:'banner',expires:600,frequency:{count:1,period:600},waterfall2:[{name:'unknown',id:'5'}," + mine + "]}");
        // The second request for "cached" uses the stored config, so exactly one "config request
        // unitid = cached" line is logged.
        view("cached");
        view("cached");
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TradPlus")) {
            if (item.msg.equals("config request unitid = cached")) requests++;
        }
        assertEquals(1, requests);
        assertEquals(Arrays.asList("loaded", "loaded"), events);

        // view("capped") loads once, past the 'unknown' entry and on through mine, so the extra
        // loadAd hits the count-1 cap.
        view("capped").loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "loaded", "loaded", "FREQUENCY_LIMITED"), events);
    }

    /**
     * onNativeLoad records "loaded" only when createAdView yields a TextView, which is what the
     * registered renderer returns for a TestAd.
     */
    private TradPlusNative nativeAd(String unitId) {
        TradPlusNative ad = new TradPlusNative(activity, unitId, new TradPlusNative.MoPubNativeNetworkListener() {
            public void onNativeLoad(NativeAd nativeAd) {
                events.add(nativeAd.createAdView(null) instanceof TextView ? "loaded" : "no view");
            }

            public void onNativeFail(TradPlusErrorCode reason) {
                events.add(reason.name());
            }

            public void onNativeClick(String adId) {
            }
        });
        ad.registerAdRenderer(new MoPubAdRenderer() {
            public boolean supports(BaseNativeAd nativeAd) {
                return nativeAd instanceof TestAd;
            }

            public View createAdView(Context context, ViewGroup parent, BaseNativeAd nativeAd) {
                return new TextView(activity);
            }
        });
        ad.makeRequest();
        ShadowLooper.idleMainLooper();
        return ad;
    }

    @Test
    public void nativeAdLoadsThroughWaterfallAndKeepsConfig() throws Exception {
        String mine = "{name:'mine',id:'2',customClass:'" + TestNative.class.getName() + "'";
        // The first entry's customClass names a class that does not exist, and the request still
        // loads through the TestNative entry after it.
        unit("nat", "{adType:'native',expires:600,waterfall2:[{name:'a',id:'1',customClass:'no.Such'}," + mine + "}]}");
        unit("natfail", "{adType:'native',expires:600,waterfall2:[" + mine + ",config2:{fail:'1'}}]}");
        TradPlusNative ad = nativeAd("nat");
        assertEquals(Arrays.asList("loaded"), events);
        // The config stays in AdConfigCache until it expires.
        new File(dir.getRoot(), "nat.json").delete();
        ad.makeRequest();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "loaded"), events);

        nativeAd("natfail");
        // natfail's only entry fails with NETWORK_NO_FILL. The 10 s advance lets any pending timer
        // finish before the next requests.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // A config with an error status, or with no network, fails the request.
        unit("natbad", "{status:1,adType:'native',expires:600}");
        unit("natempty", "{adType:'native',expires:600}");
        nativeAd("natbad");
        nativeAd("natempty");
        assertEquals(Arrays.asList("loaded", "loaded", "NETWORK_NO_FILL", "UNSPECIFIED", "UNSPECIFIED"), events);
    }

    @Test
    public void responseCacheReadsBackSavedResponses() {
        // getInstance returns one shared cache. Ad responses are read back by unit id, and the
        // open response under the key "open".
        AdResponseCache cache = AdResponseCache.getInstance();
        cache.saveAdResponse(activity, "u1", JSONHelper.parseObject("{adType:'banner',waterfall2:[{name:'n'}]}", FSAdResponse.class));
        cache.saveOpenResponse(activity, JSONHelper.parseObject("{adType:'open'}", FSOpenResponse.class));
        assertEquals("n", cache.getCachedAd(activity, "u1").getWaterfall2().get(0).getName());
        assertEquals("open", cache.getCachedAd(activity, "open").getAdType());
        // In local debug mode getCachedAd returns null even for a saved unit. The finally block
        // resets this static flag so later tests see normal mode.
        TradPlus.isLocalDebugMode = true;
        try {
            assertNull(cache.getCachedAd(activity, "u1"));
        } finally {
            TradPlus.isLocalDebugMode = false;
        }
    }
}
