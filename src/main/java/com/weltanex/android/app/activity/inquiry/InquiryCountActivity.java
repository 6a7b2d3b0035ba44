/*
 * Edits two counts, doctor and other. onCreate shows the values passed in, and each row opens
 * ModifyCountActivity with its current value. Positive values returned from it replace the shown
 * ones, and the right button hands both counts back to the caller with result code 2.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

/**
 * 发起的咨询次数设置
 * 
 */
public class InquiryCountActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;

	int otherCount, doctorCount;

	/**
	 * Both rows use this same request code, so onActivityResult tells the edits apart only by
	 * which extra comes back positive.
	 */
	public static int CODE_COUNT = 1;

	@Override
	protected void onActivityResult(int requestCode, int reasultCode, Intent data) {

		// 0 is RESULT_CANCELED, so an abandoned edit leaves both counts as they were and data is
		// never read.
		if (reasultCode == 0) {
			return;
		}
		if (requestCode == CODE_COUNT) {
			int cout = data.getIntExtra("doctor", 0);
			int cout1 = data.getIntExtra("other", 0);
			// A missing extra reads as 0 and is skipped, so only the returned count changes; for
			// example, doctor=5 with no "other" updates just the doctor row.
			if (cout > 0) {
				doctorCountView.setText(cout + "");
				doctorCount = cout;
			}
			if (cout1 > 0) {
				otherCount = cout1;
				otherCountView.setText(cout1 + "");
			}
		}
		super.onActivityResult(requestCode, reasultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.doctorLay) {
			Intent intent = new Intent(InquiryCountActivity.this, ModifyCountActivity.class);
			intent.putExtra("title", getString(R.string.doctor_count));
			intent.putExtra("doctor", doctorCount);
			startActivityForResult(intent, CODE_COUNT);
		} else if (v.getId() == R.id.otherLay) {
			Intent intent2 = new Intent(InquiryCountActivity.this, ModifyCountActivity.class);
			intent2.putExtra("title", getString(R.string.other_count));
			intent2.putExtra("other", otherCount);
			startActivityForResult(intent2, CODE_COUNT);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.inquiry_count_main);

		loadTitileView();
		setHeaderTitle(R.string.send_inquiry_count);
		setRightText(R.string.complete);

		// Each count defaults to 3 when the caller sends none.
		doctorCount = getIntent().getIntExtra("doctor", 3);
		otherCount = getIntent().getIntExtra("other", 3);
		doctorCountView = (TextView) findViewById(R.id.doctor);
		otherCountView = (TextView) findViewById(R.id.other);
		doctorCountView.setText(doctorCount + "");
		otherCountView.setText(otherCount + "");

		findViewById(R.id.doctorLay).setOnClickListener(this);
		findViewById(R.id.otherLay).setOnClickListener(this);
	}

	TextView doctorCountView, otherCountView;

	@Override
	public void onRightButtonClickListener(View v) {
		Intent intent = new Intent();
		intent.putExtra("doctor", doctorCount);
		intent.putExtra("other", otherCount);
		setResult(2, intent);
		finish();
	}
}
