/*
 * Lets the user write a notice for the room whose id arrives in the launching intent, and publish
 * it with a POST request. onCreate inflates the layout, and initViews sets up the title bar, the
 * remaining-character counter and the room id. The right title button checks the text before
 * getLeaListDetailData sends it. onCallback then routes the reply by PUBLISH_NOTICE and closes the
 * screen only when both the transport status and the body header report 1.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishNoticeActivity extends CommonTitleActivity implements
		TextWatcher {

	private static final long serialVersionUID = 1L;
	/**
	 * Request code handed to startHttpRequst; onCallback compares the returned code with it so it
	 * only handles the publish reply.
	 */
	private final int PUBLISH_NOTICE = 1;

	EditText noticeInput;

	/**
	 * Stays 0 when the intent carries no "roomId" extra, because getIntExtra falls back to its
	 * default.
	 */
	int roomId = 0;

	TextView msgCountView;

	/**
	 * Sends the trimmed notice text, plus the room id turned into a string by concatenating it
	 * with an empty string.
	 */
	private void getLeaListDetailData() {
		List<RequestParameter> postParameters = new ArrayList<RequestParameter>();
		postParameters.add(new RequestParameter("notice", noticeInput.getText()
				.toString().trim()));
		postParameters.add(new RequestParameter("roomId", roomId + ""));

		startHttpRequst("POST", AppConfig.publishNoticeForCinyiRoomUrl,
				postParameters, true, PUBLISH_NOTICE, true, true);
	}

	private void initViews() {
		loadTitileView();
		setRightView();
		setHeaderTitle(R.string.league_apply_head_title);
		setRightText(R.string.exchange_submit_tx);
		noticeInput = (EditText) findViewById(R.id.et_notice_msg);
		msgCountView = (TextView) findViewById(R.id.tv_msg_count);
		noticeInput.addTextChangedListener(this);
		roomId = getIntent().getIntExtra("roomId", 0);
	}

	@Override
	public void onCallback(String res, int code, int statusCode) {
		super.onCallback(res, code, statusCode);
		if (code == PUBLISH_NOTICE) {
			// A transport status of 1 is not enough: the parsed header must also hold status 1
			// before the success toast and finish run. Any other parsed result is dropped without
			// a message.
			if (statusCode == 1) {
				BaseJson baseJson = gson.fromJson(res, BaseJson.class);
				if (baseJson != null) {

					if (baseJson.header != null
							&& baseJson.header.status == 1) {
						showToast(R.string.message_success);
						finish();
					}
				}

			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_notice_activity);
		initViews();
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// 发布公告的请求
		if (StringUtil.isBlank(noticeInput.getText().toString())) {
			showToast(R.string.league_request_msg);
		} else if (!StringUtil.isBlankOrMatches(noticeInput.getText()
				.toString())) {
			showToast(R.string.emoji_error, 0);
		} else {
			getLeaListDetailData();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows how many of 200 characters are left, worked from the length alone; for example, 35
		// typed characters display "165".
		msgCountView.setText((200 - s.length() + ""));
	}
}
