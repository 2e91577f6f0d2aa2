package com.milerix.aonegame.pay;

import android.app.Activity;

/**
 * 网页支付界面
 */
public class AoneWebViewPayActivity extends Activity {
}
