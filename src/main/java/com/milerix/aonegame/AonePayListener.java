/*
 * Receives a payment's outcome: success with a Bundle, failure with an AoneErrorInfo, or cancel.
 */
package com.milerix.aonegame;

import android.os.Bundle;

public interface AonePayListener {
    void onPaySucceed(Bundle data);

    void onPayFailed(AoneErrorInfo error);

    void onPayCanceled();
}
