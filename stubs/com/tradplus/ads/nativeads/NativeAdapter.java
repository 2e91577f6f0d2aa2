/*
 * Stand-in for the TradPlus SDK's NativeAdapter (the SDK is not served): creates the
 * CustomEventNative a class name names, loads it with a 10 s timeout and hands on its first result
 * once, then its clicks; stopLoading drops all later callbacks.
 */
package com.tradplus.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.lang.reflect.Constructor;
import java.util.Map;

public class NativeAdapter implements CustomEventNative.CustomEventNativeListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomEventNative.CustomEventNativeListener listener;
    private boolean done;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onNativeAdFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
        }
    };

    public NativeAdapter(CustomEventNative.CustomEventNativeListener listener) {
        this.listener = listener;
    }

    public void loadNativeAd(Context context, Map<String, Object> localExtras, String className, Map<String, String> serverExtras) {
        CustomEventNative customEventNative;
        try {
            Constructor<? extends CustomEventNative> c = Class.forName(className).asSubclass(CustomEventNative.class).getDeclaredConstructor();
            c.setAccessible(true);
            customEventNative = c.newInstance();
        } catch (Exception e) {
            onNativeAdFailed(TradPlusErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        handler.postDelayed(timeout, 10000);
        try {
            customEventNative.loadNativeAd(context, this, localExtras, serverExtras);
        } catch (Exception e) {
            onNativeAdFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    public void stopLoading() {
        done = true;
        handler.removeCallbacks(timeout);
        listener = null;
    }

    @Override
    public void onNativeAdLoaded(BaseNativeAd nativeAd) {
        if (!done && listener != null) {
            done = true;
            handler.removeCallbacks(timeout);
            listener.onNativeAdLoaded(nativeAd);
        }
    }

    @Override
    public void onNativeAdFailed(TradPlusErrorCode errorCode) {
        if (!done && listener != null) {
            CustomEventNative.CustomEventNativeListener l = listener;
            stopLoading();
            l.onNativeAdFailed(errorCode);
        }
    }

    @Override
    public void onNativeAdClicked(String adName) {
        if (listener != null) {
            listener.onNativeAdClicked(adName);
        }
    }
}
