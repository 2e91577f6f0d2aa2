/*
 * Process-wide singleton, created eagerly, so getInstance always returns the same object; init
 * stores the Context it is given.
 */
package com.milerix.aonegame;

import android.content.Context;

/**
 * Keeps the context for querying pay results that are still pending from an earlier start.
 */
public class AoneQueryPayResult {
    private static final AoneQueryPayResult sInstance = new AoneQueryPayResult();
    /**
     * Null until init is called; a later init replaces the earlier context.
     */
    private Context mContext;

    public static AoneQueryPayResult getInstance() {
        return sInstance;
    }

    public void init(Context ctx) {
        mContext = ctx;
    }
}
