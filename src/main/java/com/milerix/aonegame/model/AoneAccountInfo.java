package com.milerix.aonegame.model;

/**
 * 本机保存的账号
 */
public class AoneAccountInfo {
    private final String mAccount;
    private final String mPassword;
    private final String mType;

    public AoneAccountInfo(String account, String password, String type) {
        mAccount = account;
        mPassword = password;
        mType = type;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getType() {
        return mType;
    }
}
