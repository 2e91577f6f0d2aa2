package com.milerix.plugin;

/** Pay result of an IAP plug-in: 0 success, 1 fail, 2 cancel. */
public interface AoneIapResultListener {
    void onResult(int retcode, String msg);
}
