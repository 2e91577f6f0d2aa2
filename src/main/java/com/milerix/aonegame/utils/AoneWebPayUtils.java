/*
 * Shows a blocking exit-confirmation dialog over a web payment screen and turns the user's choice
 * into a result on AoneGame's pay listener. The WebView and the isDiffHost flag are static and
 * shared by every caller. isThirdHost must be set before the confirm button is tapped, because the
 * click handler reads the flag at that moment. With a different host, confirming asks the server
 * for the order status and reports from the reply; otherwise it reports a cancel directly, and
 * both paths finish the Activity.
 */
package com.milerix.aonegame.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.net.AoneRequest;

public class AoneWebPayUtils {
	
	private static final String TAG = "AoneWebPayUtils";
	
	/**
	 * The dialog and its views are static, so a second showExitUI call replaces the references
	 * held from the first.
	 */
	protected static Dialog alert;
	protected static TextView mTextExitMsg;
	protected static int mAlertStyleId;
	protected static int mAlertId;
	protected static Button mButtonExit;
	protected static Button mButtonExitCancel;
	
	private static WebView webView;
	private static boolean isDiffHost = false;

	public static void setWebView(WebView webview) {
		webView = webview;
	}

	public static WebView getWebView() {
		return webView;
	}
	
	/**
	 * mContext must be an Activity, because the confirm handler casts it to finish the screen.
	 * Back and outside touches cannot close the dialog, so only its two buttons can.
	 */
	public static void showExitUI(final Context mContext) {
			mAlertStyleId = AoneUiUtils.getResourceId(mContext, "style", "aone_dialog");
			mAlertId = AoneUiUtils.getResourceId(mContext, "layout", "aone_showexit");
			alert = new Dialog(mContext, mAlertStyleId);
            View view = alert.getLayoutInflater().inflate(AoneUiUtils.getResourceId(mContext, "layout", "aone_showexit"), null);
            alert.setContentView(view);
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
			alert.getWindow().setGravity(Gravity.CENTER);

			mButtonExit = (Button) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "button_exit_true"));
			mButtonExitCancel = (Button) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "button_exit_false"));
			mTextExitMsg = (TextView) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "text_exit_msg"));
			mTextExitMsg.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_webpay_exit_msg")));
			mButtonExit.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_confirmexit")));
			mButtonExitCancel.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_recharge")));
			

        mButtonExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The flag is read when the button is clicked, not when the dialog is built.
            	if (isDiffHost) {
            		
            		Log.d(TAG, "host is diff");
            		
					// The query runs asynchronously: right after it starts, the dialog is
					// dismissed and the Activity finished, without waiting for the response.
					AoneRequest.create().queryOrderStatus(new AoneRequest.RequestCallback2() {
						
						@Override
						public void onResponse(int code, Bundle bundle) {
							// Code 0 is success: the reply's currency and price go to analytics,
							// for example "purchase(USD9.99)", and the whole bundle goes to
							// onPaySucceed. Code 2012 reports failure, 2013 a cancel, and any
							// other code also a failure.
							if (code == 0) {
				            	
				            	String currency = bundle.getString("currency");
				            	double price = bundle.getDouble("price");
				            	
				            	Log.d(TAG, "currency:" + currency);
								Log.d(TAG, "price:" + price);
				            	
				            	AoneGame.analytics("purchase(" + currency + price + ")");
				            	
				        		AoneGame.getPayListener().onPaySucceed(bundle);
				            } else if (code == 2012) {
				            	AoneErrorInfo errorInfo = new AoneErrorInfo(1, "支付失败");
				        		AoneGame.getPayListener().onPayFailed(errorInfo);
				            } else if (code == 2013) {
				            	AoneGame.getPayListener().onPayCanceled();
				            } else {
				            	AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(1, "支付失败"));
				            }
							
						}
					});
					
				}
                alert.dismiss();
				// Only the same-host path reports a cancel here; the different-host path leaves
				// the result to the query callback.
				if (!isDiffHost) AoneGame.getPayListener().onPayCanceled();
                ((Activity)mContext).finish();
            }
        });
        // Cancel only closes the dialog and leaves the payment page open.
        mButtonExitCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	alert.dismiss();
            }
        });

	}
	
	/**
	 * Sets the shared flag that the confirm button reads when tapped.
	 */
	public static void isThirdHost(boolean isDiff) {
		isDiffHost = isDiff;
	}

}
