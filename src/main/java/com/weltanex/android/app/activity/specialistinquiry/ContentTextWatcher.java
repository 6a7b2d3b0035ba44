/*
 * Watches the content field of CreateSpecialtyInquiryActivity and re-applies the specialty data
 * after each edit.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltanex.android.app.util.StringUtil;

final class ContentTextWatcher implements TextWatcher {
	
	final CreateSpecialtyInquiryActivity activity;
	
	ContentTextWatcher(CreateSpecialtyInquiryActivity paramCreateSpecialtyInquiryActivity)
	{
		this.activity = paramCreateSpecialtyInquiryActivity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		// Only non-blank content triggers setSpecialtyData with the activity's current gender.
		// Clearing the field or typing only whitespace does nothing.
		if (!StringUtil.isBlank(activity.mContent.getText().toString()))
			activity.setSpecialtyData(activity.gender);
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
