package com.milerix.plugin;

/** Result of asking the IAP plug-in for purchases that are not consumed yet. */
public interface AoneAfterQueryNoConsumeListener {
    void onSucceed();

    void onFailed();

    void onCanceled();
}
