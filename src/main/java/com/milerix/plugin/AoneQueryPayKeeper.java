/*
 * Holds one process-wide table from IAP SDK name to that SDK's unconsumed purchases. initPay
 * empties every entry, and setting an SDK's list replaces the list it had.
 */
package com.milerix.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Keeps the unconsumed purchases that the last query found, per IAP SDK, until a new pay starts. */
public class AoneQueryPayKeeper {

    private static final Hashtable<String, List<AonePurchaseData>> sNoConsumeData = new Hashtable<String, List<AonePurchaseData>>();

    public static void initPay(Context ctx) {
        sNoConsumeData.clear();
    }

    /**
     * Hashtable throws NullPointerException on a null name or a null list.
     */
    static void setNoConsumeData(String sdkName, List<AonePurchaseData> data) {
        sNoConsumeData.put(sdkName, data);
    }

    static List<AonePurchaseData> getNoConsumeData(String sdkName) {
        // A null name or an absent entry gives a new empty list, so callers never get null. A
        // stored list is returned itself, so changes to it reach the table.
        List<AonePurchaseData> data = sdkName == null ? null : sNoConsumeData.get(sdkName);
        return data == null ? new ArrayList<AonePurchaseData>() : data;
    }
}
