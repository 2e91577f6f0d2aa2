/*
 * initPaySDKAfterconfigDeveloperInfo calls onSucceed after storing found purchases, and onCanceled
 * otherwise.
 */
package com.milerix.plugin;

/** Result of the query for unconsumed purchases: found some, failed, or none to commit. */
public interface AoneAfterQueryNoConsumeListener {
    void onSucceed();

    void onFailed();

    void onCanceled();
}
