/*
 * Shows a single web page inside the app. onCreate reads the url and title extras, appends version
 * and platform parameters, configures the WebView with its page and chrome clients, then loads the
 * page. The pause, resume and destroy callbacks keep the WebView's timers and lifetime in step
 * with the activity. remotely turns a command string into native navigation: online payment, a
 * chat conversation, or a topic page.
 */
package com.weltanex.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.activity.telemedicine.TelemedicineActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebViewActivity extends CommonTitleActivity {
    private static final String TAG = "WebViewActivity";

    private WebSettings webSettings = null;
    private WebView travel_introduce_webView = null;
    private LinearLayout travel_introduce_linear = null;

    private String appWebViewTempUrl = null;

    /**
     * Read from the webViewTitle extra in onCreate, false when the extra is absent.
     */
    boolean webViewTitle;

    /**
     * Full URL actually loaded, including the appended ver and platform parameters.
     */
    String URLBASE = null;

    /**
     * When true, onResume skips resumeTimers, leaving the process-wide WebView timers paused.
     */
    boolean isRemontly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        loadTitileView();

        Intent intent = getIntent();
        webViewTitle = intent.getBooleanExtra("webViewTitle", false);
        travel_introduce_linear = (LinearLayout) findViewById(R.id.travel_introduce_linear);
        travel_introduce_webView = (WebView) findViewById(R.id.travel_introduce_webView);

        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // A missing or empty url leaves nothing to show, so the screen closes before any view
        // setup.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }

        // The separator depends on whether the raw url already has a query: page?id=3 gets
        // &ver=...&platform=2 appended, while page gets ?ver=...&platform=2.
        StringBuilder urlBuilder = new StringBuilder(AppConfig.current(url));
        if(url.contains("?")){
            urlBuilder.append("&ver=").append(AppConfig.appVersion).append("&platform=2");
        }else{
            urlBuilder.append("?ver=").append(AppConfig.appVersion).append("&platform=2");
        }

        Logger.logDebug(TAG, "title: " + title + ", url: " + urlBuilder.toString());

        // A blank title hides both the title text and mView; otherwise the title is set and mView
        // is shown.
        if (StringUtil.isBlank(title)) {
            mTitle.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else{
            setHeaderTitle(title);
            mView.setVisibility(View.VISIBLE);
        }
        // Settings and clients must be in place before loadUrl, so the first page already runs
        // JavaScript and goes through the activity's clients.
        setWebViewAttribute();

        URLBASE = urlBuilder.toString();
        travel_introduce_webView.loadUrl(urlBuilder.toString());

    }

    @Override
    protected void onDestroy() {
        Logger.logAlways(TAG, "WebView  onDestroy");
        if (travel_introduce_webView != null) {
            // The WebView is detached from its parent before destroy, so the layout no longer
            // holds a destroyed view.
            ViewGroup parent = (ViewGroup) travel_introduce_webView.getParent();
            if (parent != null)
                parent.removeView(travel_introduce_webView);
            travel_introduce_webView.removeAllViews();
            travel_introduce_webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen instead of stepping back through the page history.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftButtonClickListener(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logAlways(TAG, "WebView  onPause");

        // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
        // resumes them only while isRemontly is false.
        travel_introduce_webView.pauseTimers();
        travel_introduce_webView.onPause();

        // onPause is also invoked through reflection; any exception is printed and ignored so the
        // rest of pausing still runs.
        try {
            Class cls = travel_introduce_webView.getClass();
            Method method = cls.getMethod("onPause");
            method.invoke(travel_introduce_webView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the activity is finishing, loading about:blank replaces the page so its scripts and
        // media stop.
        if(isFinishing()) {
            travel_introduce_webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logAlways(TAG, "WebView  onResume");
        travel_introduce_webView.onResume();

        if(!isRemontly)
            travel_introduce_webView.resumeTimers();
    }

    /**
     * Page client built with this activity at construction; setWebViewAttribute attaches it.
     */
    private WebViewClient loadUrlWebViewClient = new WebViewUrlClient(this);

    /**
     * Dispatches a command string: pay and mechat are matched case-insensitively, and any other
     * value is read as a topic reference.
     */
    final void remotely(String remotely) {
        if(remotely.equalsIgnoreCase("pay")){
            // 对在线支付进行操作
            startAtv(TelemedicineActivity.class);


        }else if(remotely.equalsIgnoreCase("mechat")) {
            // info carries the app user id and someInfo carries the display fields; LinkedHashMap
            // keeps both in insertion order.
            MCOnlineConfig config = new MCOnlineConfig();
            MCUserConfig xqUserConfig = new MCUserConfig();

            Map<String, String> info = new LinkedHashMap<String, String>();
            info.put("appUserId", String.valueOf(SharePreferencesUtil.getUid(this)));

            Map<String, String> someInfo = new LinkedHashMap<String, String>();
            someInfo.put(getString(R.string.cinyi_nickname), SharePreferencesUtil.getNickName(this));
            // One key joins the uid, role and inquiry-id labels with ---, and its value follows
            // the same pattern: uid 1024 gives 1024---, then the none string, ---, and the none
            // string again.
            someInfo.put(getString(R.string.cinyi_uid) + "---" + getString(R.string.cinyi_role) + "---" + getString(R.string.cinyi_inquiry_id), SharePreferencesUtil.getUid(this) + "---" + getString(R.string.none) + "---" + getString(R.string.none));
            someInfo.put(getString(R.string.cinyi_type), getString(R.string.telemedicine));

            xqUserConfig.setUserInfo(this, info, someInfo, null);
            MCClient.getInstance().startMCConversationActivity(config);

        }else {
            Intent intent = new Intent(this, QuanziBrowserAcitivity.class);
            // The text after the first hyphen is the topic id: topic-42 yields 42 and opens the
            // topic browser. Zero or negative ids open nothing, a non-number is caught, and a
            // blank part or no hyphen shows a toast.
            String topicId = StringUtils.substringAfter(remotely, "-");
            if(!StringUtil.isBlank(topicId)) {
                try {
                    int topicid = Integer.valueOf(topicId);
                    if(topicid > 0){
                        intent.putExtra("topicId", topicid);
                        intent.putExtra("from_main_enter", true);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                showToast("医疗数据返回异常");
            }

        }
    }

    /**
     * Chrome client built with this activity at construction; setWebViewAttribute attaches it.
     */
    private WebChromeClient loadUrlWebViewChromeClient = new WebViewChromeClient(this);

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewAttribute() {
        // The wide viewport and zoom support without built-in controls let pages fit the screen
        // width and still be zoomed.
        webSettings = travel_introduce_webView.getSettings();

        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        webSettings.setPluginState(PluginState.ON_DEMAND);
        // DOM storage stays off, while the default cache mode, the app cache and JavaScript are
        // turned on below.
        webSettings.setDomStorageEnabled(false);

        // set cache mode.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

        //允许应用缓存
        webSettings.setAppCacheEnabled(true);
        //允许JS执行
        webSettings.setJavaScriptEnabled(true);

        travel_introduce_webView.setVisibility(View.VISIBLE);
        travel_introduce_webView.setVerticalScrollBarEnabled(true);
        travel_introduce_webView.setHorizontalScrollBarEnabled(true);

        // Both clients come from field initialisers, so they already exist when onCreate calls
        // this method.
        travel_introduce_webView.setWebViewClient(loadUrlWebViewClient);
        travel_introduce_webView.setWebChromeClient(loadUrlWebViewChromeClient);
    }

}
