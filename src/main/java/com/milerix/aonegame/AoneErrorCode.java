/*
 * Integer error codes, and one message text, that callers put into an AoneErrorInfo when a call
 * fails.
 */
package com.milerix.aonegame;

/**
 * 错误码
 */
public class AoneErrorCode {
    public static final int PAY_FAILED = 1;
    public static final int SDK_NO_INIT = 1001;
    public static final String SDK_NO_INIT_MSG = "sdk is not inited";
}
