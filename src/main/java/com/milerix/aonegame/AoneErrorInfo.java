/*
 * Immutable code and message pair that the login and pay listeners receive on failure; toString
 * prints both fields.
 */
package com.milerix.aonegame;

public class AoneErrorInfo {
    private final int mCode;
    private final String mMessage;

    public AoneErrorInfo(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AoneErrorInfo{code=" + mCode + ", message=" + mMessage + "}";
    }
}
