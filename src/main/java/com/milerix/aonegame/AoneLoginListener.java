/*
 * Receives a login's outcome: success with a Bundle, failure with an AoneErrorInfo, or cancel.
 */
package com.milerix.aonegame;

import android.os.Bundle;

public interface AoneLoginListener {
    void onLoginSucceed(Bundle data);

    void onLoginFailed(AoneErrorInfo error);

    void onLoginCanceled();
}
