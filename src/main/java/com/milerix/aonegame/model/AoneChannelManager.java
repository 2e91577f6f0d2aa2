/*
 * Process-wide holder for channel parameters; the setter swaps in the whole table instead of
 * merging, and the getter returns that same table.
 */
package com.milerix.aonegame.model;

import java.util.Hashtable;

/**
 * 渠道参数，由服务器的渠道配置(queryChannelConfig)带回
 */
public class AoneChannelManager {
    /**
     * Starts as an empty table, so callers get a non-null table before any set; passing null to
     * the setter makes it null.
     */
    private static Hashtable<String, String> sChannelParams = new Hashtable<String, String>();

    public static void setChannelParams(Hashtable<String, String> params) {
        sChannelParams = params;
    }

    public static Hashtable<String, String> getChannelParams() {
        return sChannelParams;
    }
}
