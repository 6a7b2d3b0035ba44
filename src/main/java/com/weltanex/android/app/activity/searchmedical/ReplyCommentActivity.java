/*
 * Lets the user reply to one comment. onCreate reads inquiryId, staffId, replyId, the author's
 * name and the comment text from the intent, and shows the original as name followed by content.
 * The right title button checks the edit text and, if it passes, posts it with the three ids.
 * onCallback hides the keyboard and closes the screen only when both the transport status and the
 * response header status are 1. A transport failure shows a network error toast instead.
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

public class ReplyCommentActivity extends CommonTitleActivity {

    // 医生id
    public int staffId;

    // 问题id
    public int inquiryId;

    // 回复评论的id
    public int replyId;

    // 被回复人的名字
    private String name;

    /**
     * Text of the comment being replied to, shown with name in mOldComment.
     */
    private String content;

    // 底部文字
    TextView mBottomText;

    // 评论内容
    public EditText mEditText;
    private TextView mOldComment;

    /**
     * Request code used to recognise the reply response in onCallback.
     */
    private static final int REQUEST_REPLYCOMMENT = 8007;

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.medical_info_reply_comment_title);
        setRightText(R.string.medical_info_say_comment_right);

        mEditText = (EditText) findViewById(R.id.reply_comment_content);
        mBottomText = (TextView) findViewById(R.id.reply_comment_bottomtext);

        mOldComment = (TextView) findViewById(R.id.reply_comment_old);
    }

    /**
     * 回复评论的数据
     */
    private void replyCommentData() {
        final List<RequestParameter> list = new ArrayList<RequestParameter>();
        // The ids are sent as decimal strings; any extra missing from the intent is sent as 0.
        list.add(new RequestParameter("inquiryId", "" + inquiryId));
        list.add(new RequestParameter("staffUid", "" + staffId));
        list.add(new RequestParameter("replyId", "" + replyId));
        list.add(new RequestParameter("content", mEditText.getText().toString()));

        startHttpRequst("POST", AppConfig.replyToMemberInCommentUrl, list, true, REQUEST_REPLYCOMMENT, true, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
        case REQUEST_REPLYCOMMENT:
            if (resStatus == 1) {
                // If the transport succeeds but the header status is not 1, the screen stays open
                // and nothing is shown here. baseJson is read after super.onCallback has run.
                if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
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
        setContentView(R.layout.reply_comment_main);
        // initViews runs first so that mOldComment and mEditText exist before the extras are
        // applied.
        initViews();

        inquiryId = this.getIntent().getIntExtra("inquiryId", 0);
        staffId = this.getIntent().getIntExtra("staffId", 0);
        replyId = this.getIntent().getIntExtra("replyId", 0);
        name = this.getIntent().getStringExtra("name");
        content = this.getIntent().getStringExtra("content");

        // 显示被回复的评论
        mOldComment.setText(name + "： " + content);

        mEditText.addTextChangedListener(new ReplyCommentTextWatcher(this));

    }

    @Override
    public void onRightButtonClickListener(View view) {
        // Blank text gets the medical_info_null toast, and text rejected by
        // StringUtil.isBlankOrMatches gets emoji_error. Only text that passes both checks is sent.
        if (StringUtil.isBlank(mEditText.getText().toString()))
            showToast(R.string.medical_info_null, 0);
        else if (!StringUtil.isBlankOrMatches(mEditText.getText().toString())) {
            showToast(R.string.emoji_error, 0);
        } else {
            replyCommentData();
        }
    }
}
