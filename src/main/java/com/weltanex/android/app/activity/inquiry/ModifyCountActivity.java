package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;

/**
 * Lets the user edit one count, prefilled from the "doctor" or "other" intent extra. It returns
 * the new value under each key that was positive on entry, with result code
 * InquiryCountActivity.CODE_COUNT. Input is one digit and only 1 to 5 is accepted.
 */
public class ModifyCountActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;
	/** 数量输入框 */
	EditText countInput;
	
	int doctorCount;
	int otherCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_card_main);
		loadTitileView();
		setRightText(R.string.complete);
	
		countInput = (EditText) findViewById(R.id.content_one);
		setHeaderTitle(getIntent().getStringExtra("title"));
		doctorCount = getIntent().getIntExtra("doctor",0);
		otherCount = getIntent().getIntExtra("other",0);
		if(doctorCount>0){
			countInput.setText(""+doctorCount);
		}
		// If both extras are positive, "other" wins the prefill because it is set last.
		if(otherCount>0){
			countInput.setText(""+otherCount);
		}
		countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter keeps input to one digit, so the later Integer.valueOf sees only 0 to
		// 9. 0 and 6 to 9 are then rejected by the range check.
		countInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
		countInput.setSelection(countInput.getText().toString().length());
		
		
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		String content = countInput.getText().toString();
		if (StringUtil.isBlank(content)) {
			showToast(R.string.count_limit);
		}else{
			int num = Integer.valueOf(content);
			// 数量必须在1到5之间
			if(num>5||num<=0){
				showToast(R.string.count_limit);
				return;
			}
			Intent data = new Intent();
			// If both extras were positive, both keys get the same value; if neither was, the
			// result carries no count.
			if(doctorCount>0){
				data.putExtra("doctor", num);
			}
			if(otherCount>0){
				data.putExtra("other", num);
			}
			setResult(InquiryCountActivity.CODE_COUNT, data);
			finish();
		}
	}
}
