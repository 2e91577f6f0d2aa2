/*
 * The listener given to setIapSdksContext also gets NO_IAP's code 1 for unknown SDKs.
 */
package com.milerix.plugin;

/**
 * Result of an IAP plug-in's pay: 0 success, 1 fail, 2 cancel (national pay: 2 with
 * "jsonData|{...}" asks the server for the order's status), 5 ignored.
 */
public interface AoneIapResultListener {
    void onResult(int retcode, String msg);
}
