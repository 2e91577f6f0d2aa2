/*
 * Connects the host ad plugin interface to the TradPlus SDK and passes reward and interstitial
 * work to the static TradplusReward and TradplusInterstitial helpers. configDeveloperInfo must run
 * first. It stores the two ad unit ids, then on the main thread initialises the SDK, starts
 * loading both ads and sets isInited. The activity lifecycle listener forwards pause, resume and
 * destroy to both helpers, but only once isInited is set. Because the state is static, the most
 * recently constructed instance is the adapter that result callbacks receive.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tradplus.ads.mobileads.TradPlus;

import java.util.Hashtable;

public class AdsTradplus implements InterfaceAds {
	private static final String TAG = AdsTradplus.class.getSimpleName();
	/**
	 * Static, so all instances share the activity and adapter from the most recent constructor
	 * call.
	 */
	private static Activity mActivity = null;
	private static boolean bDebug = false;
	private static AdsTradplus mAdapter = null;

	/**
	 * Set only inside the main-thread init runnable, so lifecycle events that arrive before it
	 * runs do nothing.
	 */
	private static boolean isInited = false;
	/**
	 * Starts true after init, because both ads were just resumed in loadAd. A resume event is
	 * skipped while this is true, and pause clears it.
	 */
	private static boolean isResumed = false;

	private String mAdType = "Reward";
	private String mRewardUnitId = "";
	private String mInterstitialUnitId = "";

    public AdsTradplus(Context context) {
        mActivity = (Activity) context;
        mAdapter = this;
        PluginWrapper.getActivityEventListener().addListener(new TradplusActivityEventListener());
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(TAG, msg);
        }
    }

	private class TradplusActivityEventListener extends ActivityEventListener {
		@Override
		public void onActivityPause() {
			if(!isInited){
				return;
			}
			Log.d(TAG, "onActivityPause");
			TradplusInterstitial.onPause();
			TradplusReward.onPause();
			isResumed = false;
		}

		@Override
		public void onActivityResume() {
			if(!isInited || isResumed){
				return;
			}
			Log.d(TAG, "onActivityResume");
			TradplusInterstitial.onResume();
			TradplusReward.onResume();
		}

		@Override
		public void onActivityDestroy() {
			if(!isInited){
				return;
			}
			Log.d(TAG, "onActivityDestroy");
			TradplusInterstitial.onDestroy();
			TradplusReward.onDestroy();
		}
	}

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "3.10.5.5";
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

		// A missing key leaves the id from an earlier call in place.
		if (devInfo.containsKey("Tradplus_Reward_AdUnitId")) {
			mRewardUnitId = devInfo.get("Tradplus_Reward_AdUnitId");
		}
		if (devInfo.containsKey("Tradplus_Interstitial_AdUnitId")) {
			mInterstitialUnitId = devInfo.get("Tradplus_Interstitial_AdUnitId");
		}
		
		// The success result, code 0, is reported right after the load requests are made. It does
		// not wait for either ad to finish loading.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TradPlus.invoker().initSDK(mActivity);
				TradplusReward.loadAd(mActivity,mAdapter,mRewardUnitId);
				TradplusInterstitial.loadAd(mActivity,mAdapter,mInterstitialUnitId);
				isInited = true;
				isResumed = true;
				AdsWrapper.onAdsResult(mAdapter, 0, "TradPlus init success");
			}
		});
    }

    @Override
    public void showAds(Hashtable<String, String> info, int pos) {
		// AdType persists across calls: an omitted key reuses the last type, which starts as
		// Reward. Any value other than Reward or Interstitial shows nothing.
		if(info.containsKey("AdType")){
			mAdType = info.get("AdType");
		}
		
		if(mAdType.equals("Reward")){
			TradplusReward.showAds();
		}else if(mAdType.equals("Interstitial")){
			TradplusInterstitial.showAds();
		}
    }

    @Override
    public void hideAds(Hashtable<String, String> info) {

    }

    @Override
    public void queryPoints() {

    }

    @Override
    public void spendPoints(int points) {

    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

}
