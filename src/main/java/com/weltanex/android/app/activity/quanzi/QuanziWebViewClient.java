/*
 * Drives the topic browser's WebView so that only the first page load runs inside it.
 * onPageStarted posts message 1 to the activity's handler 3 seconds after a load begins.
 * onPageFinished switches image loading on and sets isLoadFinish. Once that flag is set, new loads
 * are stopped and clicked links open in WebViewActivity instead. On a load error the WebView is
 * blanked and hidden, and a network retry message takes its place.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;

final class QuanziWebViewClient extends WebViewClient {
    final QuanziBrowserAcitivity browserActivity;

    QuanziWebViewClient(QuanziBrowserAcitivity quanziBrowserAcitivity) {
        this.browserActivity = quanziBrowserAcitivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Turns automatic image loading on after the page has finished, if it was off.
        if (!this.browserActivity.mWebView.getSettings().getLoadsImagesAutomatically()) {
            this.browserActivity.mWebView.getSettings().setLoadsImagesAutomatically(true);
        }

        this.browserActivity.isLoadFinish = true;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // After the first page has finished, any further load in this WebView is stopped before it
        // can start.
        if (this.browserActivity.isLoadFinish) {
            this.browserActivity.mWebView.stopLoading();
            return;
        }
        super.onPageStarted(webView, url, favicon);
        this.browserActivity.mHandler.sendEmptyMessageDelayed(1, 3000);

    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // Loads an empty document so the failed page's content does not stay in the hidden
        // WebView.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.browserActivity.mContentText.setText("网络不太好,请稍后重试");
        this.browserActivity.mWebView.setVisibility(View.GONE);
        this.browserActivity.mContentText.setVisibility(View.VISIBLE);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean result;
        // After the first load, the link opens in WebViewActivity titled with the app name. goBack
        // is called and true is returned, so this WebView does not load the link itself.
        if (this.browserActivity.isLoadFinish) {
            Intent intent = new Intent(this.browserActivity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", this.browserActivity.getResources().getString(R.string.app_name));
            this.browserActivity.startActivity(intent);
            webView.goBack();
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(webView, url);
        }
        return result;
    }

}
