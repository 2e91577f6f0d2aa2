package com.milerix.plugin;

public interface AoneShareResultListener {
    void onSuccessed();

    void onFailed(int errCode, String message);

    void onCanceled();

    void onResult(int retcode, String pckname);
}
