/*
 * Stand-in for the TradPlus ad SDK's interstitial (DESIGN.md stand-in 2): one ad unit and the
 * listener its events go to. TradPlusInterstitialExt does the loading and showing.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;

public class TradPlusInterstitial {
    protected final String adUnitId;
    protected InterstitialAdListener listener;

    public TradPlusInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String rewardName, int amount);
    }
}
