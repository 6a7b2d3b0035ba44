/*
 * Posts a new comment on an inquiry. onCreate reads inquiryId and staffId from the intent, and the
 * right title button checks the text. sayCommentData then sends the text with both ids to
 * replyToCommentUrl. When both the transport status and the header status are 1, it shows a
 * success toast, hides the keyboard and finishes. A transport failure shows the network error
 * message and keeps the typed text.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SayCommentActivity extends CommonTitleActivity {

    // 医生id
    public int staffId;

    // 问题id
    public int inquiryId;

    // 底部文字
    TextView mBottomText;

    // 评论内容
    public EditText mEditText;

    /**
     * Request code matched in onCallback to pick out this screen's post.
     */
    private static final int REQUEST_SAYCOMMENT = 8006;

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.medical_info_say_comment);
        setRightText(R.string.medical_info_say_comment_right);

        mEditText = (EditText) findViewById(R.id.say_comment_content);
        mBottomText = (TextView) findViewById(R.id.say_comment_bottomtext);

    }

    /**
     * 评论的数据
     */
    private void sayCommentData() {
        final List<RequestParameter> list = new ArrayList<RequestParameter>();
        // Both ids are sent as decimal strings, or as 0 when the intent lacked them.
        list.add(new RequestParameter("inquiryId", "" + inquiryId));
        list.add(new RequestParameter("staffUid", "" + staffId));
        list.add(new RequestParameter("content", mEditText.getText().toString()));

        startHttpRequst("POST", AppConfig.replyToCommentUrl, list, true, REQUEST_SAYCOMMENT, true, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
        case REQUEST_SAYCOMMENT:
            if (resStatus == 1) {
                // With a header status other than 1, nothing happens here and the screen stays
                // open.
                if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                    showToast(R.string.medical_info_say_comment_success, 0);
                    DeviceUtil.hideKeyboard(this);
                    finish();
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.say_comment_main);
        // initViews must run before the text watcher is attached, because it assigns mEditText.
        initViews();

        inquiryId = this.getIntent().getIntExtra("inquiryId", 0);
        staffId = this.getIntent().getIntExtra("staffId", 0);

        mEditText.addTextChangedListener(new SayCommentTextWatcher(this));

    }

    @Override
    public void onRightButtonClickListener(View view) {
        // Uses the same checks as the reply screen: blank text and text failing
        // StringUtil.isBlankOrMatches each get a toast, and only the rest is posted.
        if (StringUtil.isBlank(mEditText.getText().toString()))
            showToast(R.string.medical_info_null, 0);
        else if (!StringUtil.isBlankOrMatches(mEditText.getText().toString())) {
            showToast(R.string.emoji_error, 0);
        } else {
            sayCommentData();
        }
    }
}
