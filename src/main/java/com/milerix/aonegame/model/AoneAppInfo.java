/*
 * Mutable holder for the game's app id and key; AoneThirdPartyLogin treats a null instance as the
 * SDK not being initialised.
 */
package com.milerix.aonegame.model;

/**
 * 游戏的appid、appkey
 */
public class AoneAppInfo {
    private String mAppId;
    private String mAppKey;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
