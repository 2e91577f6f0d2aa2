/*
 * Stand-in for the TradPlus SDK's FSAdResponse (the SDK is not served): a unit's config as the ad
 * server sends it, read from <adUnitId>.json (see FSAdRequest). expires is in seconds, createTime
 * in ms.
 */
package com.tradplus.ads.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FSAdResponse implements Serializable {
    private int status;
    private String adType;
    private int secType;
    private int cacheNum;
    private long expires;
    private long createTime;
    private Integer refreshTimeMillis;
    private String adPosition;
    private String adcolonyZ;
    private String rewardedInfo;
    private boolean advancedNative;
    private boolean admobAdvancedNative;
    private String[] req2;
    private FSFrequency frequency;
    private List<FSNetWorkSetting> waterfall2 = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public String getAdType() {
        return adType;
    }

    public int getSecType() {
        return secType;
    }

    public int getCacheNum() {
        return cacheNum;
    }

    public long getExpires() {
        return expires;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Integer getRefreshTimeMillis() {
        return refreshTimeMillis;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdcolonyZ() {
        return adcolonyZ;
    }

    public String getRewardedInfo() {
        return rewardedInfo;
    }

    public boolean getAdvancedNative() {
        return advancedNative;
    }

    public boolean getAdmobAdvancedNative() {
        return admobAdvancedNative;
    }

    public String[] getReq2() {
        return req2;
    }

    public FSFrequency getFrequency() {
        return frequency;
    }

    public List<FSNetWorkSetting> getWaterfall2() {
        return waterfall2;
    }
}
