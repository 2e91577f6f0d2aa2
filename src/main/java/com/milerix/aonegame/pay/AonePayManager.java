package com.milerix.aonegame.pay;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * The game's pay parameters and the pay channels it allows (none set: all).
 */
public class AonePayManager {
    private static Hashtable<String, String> sPayParams = new Hashtable<String, String>();
    private static String sEnabledChannels;

    public static void setPayParams(Hashtable<String, String> payInfo) {
        sPayParams = payInfo;
    }

    public static Hashtable<String, String> getPayParams() {
        return sPayParams;
    }

    /** Comma-separated pay sdk names; null or "" allows every channel. */
    public static void setEnabledPayChannels(String channels) {
        sEnabledChannels = channels;
    }

    public static boolean isEnabledPayChannel(String sdkName) {
        return sEnabledChannels == null || sEnabledChannels.length() == 0
                || Arrays.asList(sEnabledChannels.split(",")).contains(sdkName);
    }
}
