/*
 * Manages one TradPlus interstitial ad unit through process-wide static state. AdsTradplus calls
 * loadAd after SDK init; loadAd builds the ad, attaches the listener and lets the SDK start
 * loading when it signals it can. showAds shows a ready ad, or otherwise starts a load and sets
 * isShowLoad so the loaded callback shows it. Listener events go to the stored adapter through
 * AdsWrapper.onAdsResult: code 1 when shown, 2 when dismissed, 0 when rewarded, and 6 when a load
 * triggered by showAds fails. The lifecycle methods forward to the ad and do nothing before
 * loadAd.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;

public class TradplusInterstitial {
	private static final String TAG = TradplusReward.class.getSimpleName();
	private static Activity mActivity = null;
	private static TradPlusInterstitialExt mInterstitial = null;
	public static boolean mIsResumed = false;
	private static boolean isShowLoad = false;
	private static InterfaceAds mAdapter = null;


	/**
	 * A single listener shared by every ad that loadAd builds. It reads the static fields, so it
	 * always acts on the newest mInterstitial.
	 */
	private static TradPlusInterstitial.InterstitialAdListener interstitialAdListener = new TradPlusInterstitial.InterstitialAdListener() {
		@Override
		public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialLoaded");
			// Shows only when showAds asked for this load. A background preload just leaves the ad
			// ready for the next showAds call.
			if(mInterstitial.isReady() && isShowLoad){
				mInterstitial.show();
				isShowLoad = false;
			}else{
				Log.d(TAG,"(TradplusInterstitial onInterstitialLoaded)ads load failed");
			}
		}

		@Override
		public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
			Log.d(TAG, "TradplusReward onInterstitialFailed:"+tradPlusErrorCode.getCode() + " msg=" + tradPlusErrorCode.getErrormessage());

			// Failures of background loads are only logged. The adapter is told about a failure
			// only when a show was waiting on that load.
			if(isShowLoad){
				isShowLoad = false;
				AdsWrapper.onAdsResult(mAdapter, 6, "onInterstitialFailed:"+tradPlusErrorCode.getCode() + " msg=" + tradPlusErrorCode.getErrormessage());
			}
		}

		@Override
		public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialShown");
			AdsWrapper.onAdsResult(mAdapter, 1, "tradplus onInterstitialShown");
		}

		@Override
		public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialClicked");
		}

		@Override
		public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialRewarded");
			AdsWrapper.onAdsResult(mAdapter, 2, "onInterstitialDismissed");
		}

		@Override
		public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName,
										   int amount) {
			Log.d(TAG, "TradplusReward onInterstitialRewarded");
			AdsWrapper.onAdsResult(mAdapter, 0, "onInterstitialRewarded");
		}
	};

	public static void loadAd(Activity activity, InterfaceAds adapter, String adUnitId){
		mActivity = activity;
		mAdapter = adapter;
		// Each call builds a new ad object and replaces the static reference that the listener and
		// the show path use.
		mInterstitial = new TradPlusInterstitialExt(mActivity, adUnitId);
		mInterstitial.loadConfig();
		mInterstitial.setInterstitialAdListener(interstitialAdListener);
		// load is called from canLoad rather than directly, so loading waits until the SDK says
		// the unit may load.
		mInterstitial.setCanLoadListener(new CanLoadListener() {
			@Override
			public void canLoad() {
				mInterstitial.load();
			}
		});
		mInterstitial.onResume();
		mIsResumed = true;
	}

	public static void showAds(){
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// When the ad is not ready, a fresh load is requested and isShowLoad is raised.
				// The loaded callback then shows the ad, or the failed callback reports code 6.
				if(mInterstitial.isReady()) {
					mInterstitial.show();
				}else{
					Log.d(TAG,"(TradplusReward showAds)ads load failed");
					mInterstitial.load();
					isShowLoad = true;
				}
			}
		});
	}

	public static void onResume(){
		if(mInterstitial != null) {
			mInterstitial.onResume();
		}
	}
	
	public static void onPause(){
		if(mInterstitial != null) {
			mInterstitial.onPause();
		}
	}

	public static void onDestroy(){
		if(mInterstitial != null) {
			mInterstitial.destroy();
		}
	}
}
