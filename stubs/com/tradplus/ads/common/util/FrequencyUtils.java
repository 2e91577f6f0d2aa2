/*
 * Stand-in for the TradPlus SDK's FrequencyUtils (the SDK is not served): the per-unit frequency
 * cap. The SharedPreferences file "frequency" keeps each unit's FSFrequency as JSON (key: unit id),
 * the start of its window (unit id + "_time") and the loads counted in it (unit id + "_count").
 */
package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.network.FSFrequency;

public class FrequencyUtils {
    private static final FrequencyUtils instance = new FrequencyUtils();

    public static FrequencyUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("frequency", Context.MODE_PRIVATE);
    }

    private FSFrequency getFrequency(Context context, String adUnitId) {
        return JSONHelper.parseObject(prefs(context).getString(adUnitId, ""), FSFrequency.class);
    }

    private boolean windowOpen(Context context, FSFrequency frequency, String adUnitId) {
        long start = prefs(context).getLong(adUnitId + "_time", 0);
        return start > 0 && System.currentTimeMillis() - start < frequency.getPeriod() * 1000;
    }

    public void saveFrequency(Context context, FSFrequency frequency, String adUnitId) {
        prefs(context).edit().putString(adUnitId, frequency == null ? "" : JSONHelper.toJSON(frequency)).apply();
    }

    /** Starts a new window, with no loads counted, when there is none or the last one has ended. */
    public void saveFrequencyLoadTime(Context context, String adUnitId) {
        FSFrequency frequency = getFrequency(context, adUnitId);
        if (frequency != null && !windowOpen(context, frequency, adUnitId)) {
            prefs(context).edit().putLong(adUnitId + "_time", System.currentTimeMillis())
                    .putInt(adUnitId + "_count", 0).apply();
        }
    }

    /** True while the loads counted in the current window are under the cap, or when there is no cap or context. */
    public boolean needFrequencyShow(Context context, String adUnitId) {
        FSFrequency frequency = context == null ? null : getFrequency(context, adUnitId);
        return frequency == null || frequency.getCount() <= 0 || !windowOpen(context, frequency, adUnitId)
                || getFrequencyShowCount(context, adUnitId) < frequency.getCount();
    }

    public int getFrequencyShowCount(Context context, String adUnitId) {
        return prefs(context).getInt(adUnitId + "_count", 0);
    }

    public void saveFrequencyShowCount(Context context, int count, String adUnitId) {
        prefs(context).edit().putInt(adUnitId + "_count", count).apply();
    }
}
