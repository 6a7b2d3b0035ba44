/*
 * Keeps the counter under the introduction field in EditIntroduceActivity in step with the text
 * length after every edit.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.text.Editable;
import android.text.TextWatcher;

final class IntroduceTextWatcher implements TextWatcher {
	
	final EditIntroduceActivity activity;
	
	IntroduceTextWatcher(EditIntroduceActivity editIntroduceActivity)
	{
		this.activity=editIntroduceActivity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		int i = activity.mEditText.length();
		// The remaining allowance is 2000 minus the current length. For example, 150 characters
		// display 1850.
		activity.mBottomText.setText(2000 - i + "");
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
