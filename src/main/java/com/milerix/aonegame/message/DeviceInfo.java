/*
 * Public fields for the device id, locale, language, model, OS, network addresses and ad id.
 */
package com.milerix.aonegame.message;

/**
 * 设备信息，随每个请求发送
 */
public class DeviceInfo {
    public String device_id;
    public String locale;
    public String language;
    public String model;
    public String os;
    public String imei;
    public String ip;
    public String mac;
    public String idfa;
}
