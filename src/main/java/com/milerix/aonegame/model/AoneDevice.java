/*
 * Static device facts. init stores the application context and fixes the device id once per
 * process: the test id in test mode, or else an id read from, or created into, private
 * preferences. The other getters read the locale, the build and the network interfaces on every
 * call. getNetworkType uses the stored context, so it needs init first.
 */
package com.milerix.aonegame.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.utils.AoneAdvertisingIdClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息。设备id首次生成后保存在本地，同一台设备始终相同（测试模式下每次新生成）。
 */
public class AoneDevice {
    private static Context sContext;
    private static String sDeviceId;

    public static void init(Context ctx) {
        // Only the application context is kept in this static field, so a finishing Activity is
        // not held by it.
        sContext = ctx.getApplicationContext();
        // Later init calls keep the id already set, including one set through setDeviceId.
        if (sDeviceId == null) {
            if (AoneGame.getTestMode()) {
                sDeviceId = AoneGame.getTestDeviceId();
            } else {
                SharedPreferences sp = sContext.getSharedPreferences("aone_device", Context.MODE_PRIVATE);
                // A stored id is used as is; a new random UUID is created and written only when
                // none is stored.
                sDeviceId = sp.getString("device_id", null);
                if (sDeviceId == null) {
                    sDeviceId = UUID.randomUUID().toString();
                    // apply writes in the background; the id is already in memory, so nothing
                    // waits for the write.
                    sp.edit().putString("device_id", sDeviceId).apply();
                }
            }
        }
    }

    /**
     * Changes only the in-memory id; the stored preference keeps its old value.
     */
    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        // For example, "android 13" on a device that reports release 13.
        return "android " + Build.VERSION.RELEASE;
    }

    /** The IMEI needs a permission the SDK does not ask for. */
    public static String getIMEI() {
        return "";
    }

    public static String getIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
            // skipped, and finding none gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Android gives apps no MAC address since 6.0. */
    public static String getMac() {
        return "";
    }

    public static String getIdfa() {
        return AoneAdvertisingIdClient.getAdId();
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both give "none"; otherwise the result is
        // the type name, such as WIFI or MOBILE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }
}
