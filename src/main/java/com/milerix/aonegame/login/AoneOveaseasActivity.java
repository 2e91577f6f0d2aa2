package com.milerix.aonegame.login;

import android.app.Activity;

/**
 * 海外登录界面 (login ways "3", "4", "5", "7")
 */
public class AoneOveaseasActivity extends Activity {
}
