/*
 * Toggles the new-message notification setting. The label's text is both the displayed state and
 * the state each click reads. onCreate sets the label from the stored value. Each click flips the
 * label and saves the matching value through SharePreferencesUtil.
 */
package com.weltanex.android.app.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.SharePreferencesUtil;

/**
 * 设置-新消息通知
 */
public class NewMessageSettingActivity extends CommonTitleActivity {

    /** 修改 */
    private TextView mText;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.newmessagesetting_show:
                // Close is stored as 0 and open as 1. If the label holds neither string, the click
                // changes nothing and saves nothing.
                if (getResources().getString(R.string.setting_newmessage_open).equals(
                        mText.getText().toString())) {
                    mText.setText(getResources().getString(R.string.setting_newmessage_close));
                    SharePreferencesUtil.saveMessage(this, 0);
                } else if (getResources().getString(R.string.setting_newmessage_close).equals(
                        mText.getText().toString())) {
                    mText.setText(getResources().getString(R.string.setting_newmessage_open));
                    SharePreferencesUtil.saveMessage(this, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmessagesetting_main);
        initViews();
        // Only stored values 0 and 1 set the label. Any other value leaves the layout's default
        // text, which then decides what the first click does.
        if (SharePreferencesUtil.getMessage(this) == 0) {
            mText.setText(getResources().getString(R.string.setting_newmessage_close));
        } else if (SharePreferencesUtil.getMessage(this) == 1) {
            mText.setText(getResources().getString(R.string.setting_newmessage_open));
        }
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.setting_newmessage);
        mText = (TextView) findViewById(R.id.newmessagesetting_show);
        mText.setOnClickListener(this);
    }
}
