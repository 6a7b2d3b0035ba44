/*
 * Edits an inquiry room summary received in the "summary" extra and returns it to the caller. The
 * field starts pre-filled with the cursor at its end, and the bottom counter shows 200 minus the
 * text length. The text watcher is attached after initViews, so the initial setText does not
 * trigger it.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;

/**
 * 私医问诊室创建【问诊内容文本】
 */
public class EditorCinyiSummaryActivity extends CommonTitleActivity {
	EditText mContent;
	TextView mBootom;

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.create_cinyiinquiry_room_summary_hint);
		setRightText(R.string.complete);

		mContent = (EditText) this.findViewById(R.id.cinyisummary_main_content);
		mBootom = (TextView) this.findViewById(R.id.cinyisummary_main_bottomtext);

		String text = getIntent().getStringExtra("summary");
		if (text == null) {
			text = "";
		}
		mContent.setText(text);
		// For example, a 30-character summary shows 170 here.
		int lengLeft = 200 - text.length();
		mBootom.setText("" + lengLeft);
		mContent.setSelection(mContent.length());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_cinyisummary_main);

		initViews();

		mContent.addTextChangedListener(new EditorCinyiSummaryTextWatcher(this));
	}

	@Override
	public void onRightButtonClickListener(View v) {
		String text = mContent.getText().toString();
		if (StringUtil.isBlank(text)) {
			showToast(R.string.create_cinyiinquiry_room_summary_null, 0);
		} else if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
			showToast(R.string.emoji_error, 0);
		}else{
			Intent intent = new Intent();
			intent.putExtra("summary", text);
			// The result code is SUMMARY_CODE rather than RESULT_OK; the caller only needs it to
			// differ from RESULT_CANCELED.
			setResult(CreateCinyiInquiryRoomActivity.SUMMARY_CODE, intent);
			finish();
		}
	}

}
