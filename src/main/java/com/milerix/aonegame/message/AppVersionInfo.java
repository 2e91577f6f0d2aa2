/*
 * Public fields for the app id, language, three-part version number, channel and ext text.
 */
package com.milerix.aonegame.message;

/**
 * 游戏的版本信息，随每个请求发送
 */
public class AppVersionInfo {
    public int app_id;
    public String app_lang;
    public int major_version;
    public int minor_version;
    public int revision_version;
    public String channel;
    public String ext;
}
