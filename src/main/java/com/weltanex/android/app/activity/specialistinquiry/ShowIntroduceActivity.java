/*
 * Shows a department's name and introduction, both passed in as intent extras, in one of two modes
 * chosen by the "type" extra. With type 1 the screen is read-only: the bottom line stays hidden,
 * the name is centered and the right title button is hidden. In any other mode the right button
 * reads "modify", and the bottom line shows the mender and the update time. Tapping the button
 * opens EditIntroduceActivity for a result; when the edit is not cancelled, this screen sets
 * result 1 and closes so its own caller can react.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.DateUtil;

import java.util.Date;

/**
 * @see 查看科室介绍
 */
public class ShowIntroduceActivity extends CommonTitleActivity {

	/**
	 * Request code for EditIntroduceActivity, which onActivityResult matches on.
	 */
	public static final int CODE_MODIFY = 11;

	private TextView mDepartmentName;

	private TextView mIntroduce;

	private TextView mIntroduceBootm;

	private View mBootmView;

	/**
	 * 科室名称
	 */
	private String departmentName;

	/**
	 * 科室介绍
	 */
	private String introduce;
	
	/**
	 * 修改人
	 */
	private String introduceMemder;
	/**
	 * 修改时间
	 */
	private long introduceUpdateTime;

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.show_introduce_title);
		mDepartmentName = (TextView) findViewById(R.id.show_introduce_departmentname);
		mIntroduce = (TextView) findViewById(R.id.show_introduce_content);
		mIntroduceBootm = (TextView) findViewById(R.id.show_introduce_bottom);
		mBootmView = findViewById(R.id.show_introduce_bottom_view);
		// Hidden by default; onCreate shows it again only when type is not 1.
		mBootmView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-cancelled edit passes result 1 back up and closes this screen; a cancelled
		// edit leaves it open with the old text.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case CODE_MODIFY:
				setResult(1);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_introduce_main);
		initViews();
		// A missing "type" extra reads as 0, so callers that omit it get the editable mode with
		// the modify button.
		if (getIntent().getIntExtra("type", 0) == 1) {
			mBootmView.setVisibility(View.GONE);
			mDepartmentName.setGravity(Gravity.CENTER_HORIZONTAL);
			setRightButtonVisible(false);
		} else {
			mBootmView.setVisibility(View.VISIBLE);
			setRightText(R.string.modify);
			introduceMemder = getIntent().getStringExtra("introduceMender");
			// A missing time reads as 0 and is formatted as new Date(0), the start of the epoch.
			introduceUpdateTime = getIntent().getLongExtra("introduceUpdateTime", 0);
			mIntroduceBootm.setText(getString(R.string.show_introduce_bottom, introduceMemder, DateUtil.formatDateWithPattern(new Date(introduceUpdateTime), "yyyy-MM-dd HH:mm")));
		}
		introduce = getIntent().getStringExtra("introduce");
		mIntroduce.setText(introduce);
		departmentName = getIntent().getStringExtra("departmentName");
		mDepartmentName.setText(departmentName);

	}

	@Override
	public void onRightButtonClickListener(View v) {
		// The edit screen receives only the title and the current introduction text.
		startActivityForResult(new Intent(this, EditIntroduceActivity.class)
				.putExtra("title", getString(R.string.modify_introduce_title))
				.putExtra("introduce", introduce), CODE_MODIFY);
	}
}
