/*
 * After the base screen has read the Intent, builds a WebView and asks the server for an inner
 * order over the "webpay" channel. It then loads the server's webpay page for that order. Every
 * page start tells AoneWebPayUtils whether the page's host differs from the API host, and the back
 * key goes to its exit screen.
 */
package com.milerix.aonegame.pay;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.net.AoneSocket;
import com.milerix.aonegame.utils.AoneWebPayUtils;

/**
 * Web pay: the server makes the inner order, then its web pay page for that order opens here. A
 * page on another host is a third party's, so leaving it asks the server for the order's status.
 */
public class AoneWebViewPayActivity extends AonePayActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String host = "http://" + AoneSocket.getHost();
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Compares the authority (host and port) only, so another path on the API host
                // does not count as third party.
                AoneWebPayUtils.isThirdHost(!Uri.parse(host).getAuthority().equals(Uri.parse(url).getAuthority()));
            }
        });
        setContentView(mWebView);
        AoneWebPayUtils.setWebView(mWebView);
        AoneRequest.create().payCommitOrder(this, mProductId, num, "", "webpay", mCpOrder, "", new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                if (retCode != 0) {
                    AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(1, "pay failed:" + retCode));
                    finish();
                    return;
                }
                mInnerOrder = bundle.getString("order");
                // Also stored statically, so queryOrderStatus asks about this order.
                setInnerOrder(mInnerOrder);
                // The order is URL-encoded into the query.
                mWebView.loadUrl(host + "/webpay?order=" + Uri.encode(mInnerOrder));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AoneWebPayUtils.showExitUI(this);
            // Back never closes the screen directly; it opens the exit UI and is consumed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
