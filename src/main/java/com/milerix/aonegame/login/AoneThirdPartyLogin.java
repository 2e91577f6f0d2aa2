package com.milerix.aonegame.login;

import android.content.Context;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneLoginListener;
import com.milerix.aonegame.model.AoneAppInfo;

/**
 * 第三方登录 (login way "1")
 */
public class AoneThirdPartyLogin {
    public void thirdPatyLogin(AoneAppInfo appInfo, Context context, AoneLoginListener listener) {
        thirdPatyLogin(appInfo, context, listener, null);
    }

    public void thirdPatyLogin(AoneAppInfo appInfo, Context context, AoneLoginListener listener, String loginType) {
        listener.onLoginFailed(new AoneErrorInfo(1, "no user sdk"));
    }
}
