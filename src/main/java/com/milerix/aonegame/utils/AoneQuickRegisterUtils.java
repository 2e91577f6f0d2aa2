/*
 * Holds the quick-register account info in a static map and hands out copies joined with
 * AoneGame's current user id and token.
 */
package com.milerix.aonegame.utils;

import com.milerix.aonegame.AoneGame;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速注册(游客)账号的信息：account、password，以及登录后的 userId、token
 */
public class AoneQuickRegisterUtils {
    private static Map<String, String> sInfo = new HashMap<String, String>();

    public static void setQAccountInfo(Map<String, String> info) {
        sInfo = new HashMap<String, String>(info);
    }

    public static Map<String, String> getQAccountInfo() {
        Map<String, String> info = new HashMap<String, String>(sInfo);
        // These overwrite any userId or token keys given to setQAccountInfo.
        info.put("userId", AoneGame.getUserId());
        info.put("token", AoneGame.getToken());
        return info;
    }
}
