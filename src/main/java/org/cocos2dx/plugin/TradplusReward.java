/*
 * Manages the rewarded ad unit, which is driven through the same TradPlus interstitial classes, in
 * process-wide static fields. AdsTradplus calls loadAd after SDK init with the reward unit id; the
 * ad then loads when the SDK calls canLoad. showAds either shows a ready ad or starts a load whose
 * loaded callback shows it. Results go to the stored adapter through AdsWrapper.onAdsResult: 0
 * when the reward is granted, 1 when shown, 2 when dismissed, and 6 when a load triggered by
 * showAds fails. The lifecycle hooks are skipped until loadAd has built the ad.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;

public class TradplusReward {
	private static final String TAG = TradplusReward.class.getSimpleName();
	private static Activity mActivity = null;
    private static TradPlusInterstitialExt mRewardInterstitial = null;
	public static boolean mIsResumed = false;
	private static boolean isShowLoad = false;
	private static InterfaceAds mRewardAdapter = null;
	
	
	/**
	 * Reads only static fields, so it always works on the ad object that loadAd created most
	 * recently.
	 */
	private static TradPlusInterstitial.InterstitialAdListener rewardAdListener = new TradPlusInterstitial.InterstitialAdListener() {
		@Override
		public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialLoaded");
			// isShowLoad separates a load that showAds requested from the initial preload. Only
			// the first is shown as soon as it arrives.
			if(mRewardInterstitial.isReady() && isShowLoad){
				mRewardInterstitial.show();
				isShowLoad = false;
			}else{
				Log.d(TAG,"(TradplusInterstitial onInterstitialLoaded)ads load failed");
			}
		}

		@Override
		public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
			Log.d(TAG, "TradplusReward onInterstitialFailed:"+tradPlusErrorCode.getCode() + " msg=" + tradPlusErrorCode.getErrormessage());
			// Code 6 is sent only when a pending show was waiting on this load. Other failures are
			// only logged.
			if(isShowLoad){
				isShowLoad = false;
				AdsWrapper.onAdsResult(mRewardAdapter, 6, "onInterstitialFailed:"+tradPlusErrorCode.getCode() + " msg=" + tradPlusErrorCode.getErrormessage());
			}
		}

		@Override
		public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialShown");
			AdsWrapper.onAdsResult(mRewardAdapter, 1, "tradplus onInterstitialShown");
		}

		@Override
		public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialClicked");
		}

		@Override
		public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
			Log.d(TAG, "TradplusReward onInterstitialRewarded");
			AdsWrapper.onAdsResult(mRewardAdapter, 2, "onInterstitialDismissed");
		}

		@Override
		public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName,
										   int amount) {
			Log.d(TAG, "TradplusReward onInterstitialRewarded");
			// Code 0 is the signal the game uses to grant a reward. It is separate from the
			// dismissed result, code 2.
			AdsWrapper.onAdsResult(mRewardAdapter, 0, "onInterstitialRewarded");
		}
	};
	

    public static void loadAd(Activity activity, InterfaceAds adapter, String adUnitId){
    	mActivity = activity;
		mRewardAdapter = adapter;
		mRewardInterstitial = new TradPlusInterstitialExt(mActivity, adUnitId);
		mRewardInterstitial.setInterstitialAdListener(rewardAdListener);
		Log.d(TAG, "000--------------------------------------------");
		// The load listener is attached before loadConfig runs, so it is already in place when the
		// configuration step starts.
		mRewardInterstitial.setCanLoadListener(new CanLoadListener() {
			@Override
			public void canLoad() {
				Log.d(TAG, "123--------------------");
				mRewardInterstitial.load();
			}
		});
		mRewardInterstitial.loadConfig();
		mRewardInterstitial.onResume();
		mIsResumed = true;
    }
	
	public static void showAds(){
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread. A ready ad is shown at once; otherwise load is called
				// and isShowLoad marks the pending show.
				if(mRewardInterstitial.isReady()) {
					mRewardInterstitial.show();
				}else{
					Log.d(TAG,"(TradplusReward showAds)ads load failed");
					mRewardInterstitial.load();
					isShowLoad = true;
				}
			}
		});
	}
	
	public static void onResume(){
		if(mRewardInterstitial != null) {
			mRewardInterstitial.onResume();
		}
	}
	
	public static void onPause(){
		if(mRewardInterstitial != null) {
			mRewardInterstitial.onPause();
		}
	}

	/**
	 * destroy leaves the static reference set, so later lifecycle calls still reach the destroyed
	 * object.
	 */
	public static void onDestroy(){
		if(mRewardInterstitial != null) {
			mRewardInterstitial.destroy();
		}
	}
    
}
