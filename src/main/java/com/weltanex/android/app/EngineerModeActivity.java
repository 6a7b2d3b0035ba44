/*
 * Debug settings screen that shows and edits the app-wide server addresses held in AppConfig,
 * toggles debug logging and displays the screen density. initViews fills the fields from the
 * current AppConfig values. The done button writes the edited text back into AppConfig, stores the
 * current logging flag in shared preferences and closes the screen. A second button opens
 * WebViewActivity on the remote simple wap address, with the user id and role appended as query
 * parameters.
 */
package com.weltanex.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

public class EngineerModeActivity extends CommonTitleActivity {
    private static final long serialVersionUID = 1L;

    private EditText webServiceET;
    private EditText fileServerET;
    private EditText imServerET;

    private Button doneBtn;

    private TextView tvJump;
    private CheckBox chkLog;

    /**
     * 初始化
     */
    private void initViews() {

        loadTitileView();

        //web service
        webServiceET = (EditText) findViewById(R.id.webservice);
        fileServerET = (EditText) findViewById(R.id.fileserver);
        imServerET = (EditText) findViewById(R.id.im_server);

        chkLog = (CheckBox) findViewById(R.id.log_on);
        // The checkbox starts from the current logging flag; EngineerModeCheckListener receives
        // later changes.
        chkLog.setChecked(Logger.debugEnabled);
        chkLog.setOnCheckedChangeListener(new EngineerModeCheckListener(this));

        webServiceET.setText(AppConfig.apiBaseUrl);
        fileServerET.setText(AppConfig.fileBaseUrl);
        imServerET.setText(AppConfig.imServerHost);

        doneBtn = (Button) findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(this);

        //跳转WEBVIEW
        tvJump = (TextView) findViewById(R.id.btn_webView);
        tvJump.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度
        txtView = (TextView) findViewById(R.id.density);
        // Density is shown as a plain float, for example "2.0".
        txtView.setText("" + density);

        setHeaderTitle("工程模式");
    }

    private TextView txtView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:

                // Text is copied exactly as typed, so an empty field sets an empty string in
                // AppConfig.
                AppConfig.apiBaseUrl = webServiceET.getText().toString();
                AppConfig.fileBaseUrl = fileServerET.getText().toString();

                AppConfig.imServerHost = imServerET.getText().toString();

                SharedPreferences amConfig = EngineerModeActivity.this.getSharedPreferences("log_on_key_tag", Context.MODE_PRIVATE);
                // commit() writes the logging flag to the "log_on_key_tag" preferences
                // synchronously, before the screen is finished.
                amConfig.edit().putBoolean("isLog", Logger.debugEnabled).commit();

                this.finish();

                break;

            //跳转webview
            case R.id.btn_webView:
                //web添加参数
                String webURl = AppConfig.remoteSimpleWapUrl + "uid=" + SharePreferencesUtil.getUid(EngineerModeActivity.this) + "&role=" + SharePreferencesUtil.getUserRole(EngineerModeActivity.this);

                // remoteSimpleWapUrl is directly followed by "uid=", so it is expected to already
                // end with a query separator.
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);

                intent.putExtra("url", webURl);
                intent.putExtra("title", "Hero");
                startActivity(intent);
                break;

            default:
                break;
        }
        // Superclass click handling runs after every case, including after finish() has been
        // requested.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.engineer_mode);
        initViews();
    }
}
