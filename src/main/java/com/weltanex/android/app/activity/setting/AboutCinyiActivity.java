/*
 * Shows the about screen. onCreate inflates the layout, binds the version label, the phone text
 * and two buttons, and then fills in the version from the installed package. The three clickable
 * views all route back to onClick. It opens the function page in WebViewActivity, the dialer with
 * the shown number, or StartActivity with a type extra.
 */
package com.weltanex.android.app.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StartActivity;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;

/**
 * 关于次弈
 */
public class AboutCinyiActivity extends CommonTitleActivity {

    /** 版本 */
    private TextView mVersion;

    /** 点击拨号电话 */
    private TextView mPhone;

    /** 欢迎页 */
    private Button mWelcome;

    /** 功能介绍 */
    private Button mFunction;

    @Override
    public void onClick(View v) {
        // super.onClick runs first; this switch then acts only on the three ids bound in
        // initViews, and any other id falls to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aboutcinyi_function:
                String url = AppConfig.funcWapUrl;
                Intent aboutcinyi = new Intent();
                aboutcinyi.setClass(this, WebViewActivity.class);
                aboutcinyi.putExtra("url", url);
                aboutcinyi.putExtra("title",
                        getResources().getString(R.string.setting_aboutcinyi_function));
                startActivity(aboutcinyi);
                break;

            /**
             * 电话界面
             */
            case R.id.aboutcinyi_phone:
                // The number dialed is whatever the phone label shows, so the layout's text is the
                // source. ACTION_DIAL opens the dialer with the number filled in and does not
                // place the call itself.
                String phone = mPhone.getText().toString();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;

            /**
             * 欢迎页
             */
            case R.id.aboutcinyi_welcome:
                // Passes type 1 as an extra; StartActivity decides what that value means.
                startActivity(new Intent(this, StartActivity.class).putExtra("type", 1));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutcinyi_main);
        // initViews must run before the version lookup, because mVersion is assigned there and
        // would be null otherwise.
        initViews();
        // getPackageInfo can throw NameNotFoundException. Any exception is only logged and leaves
        // the version label with its layout text.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            mVersion.setText(getResources().getString(R.string.setting_aboutcinyi_version,
                    packageInfo.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.setting_aboutcinyi);
        mVersion = (TextView) findViewById(R.id.aboutcinyi_version);
        mPhone = (TextView) findViewById(R.id.aboutcinyi_phone);
        mPhone.setOnClickListener(this);
        mWelcome = (Button) findViewById(R.id.aboutcinyi_welcome);
        mWelcome.setOnClickListener(this);
        mFunction = (Button) findViewById(R.id.aboutcinyi_function);
        mFunction.setOnClickListener(this);
    }
}
