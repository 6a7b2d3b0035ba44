/*
 * After each edit of the activity's mContent field, calls setSpecialtyData with the activity's
 * current gender, but only when the text is not blank; blank text changes nothing. The other two
 * TextWatcher callbacks are left empty.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltanex.android.app.util.StringUtil;

final class CreateCinyiInquiryTextWatcher
    implements TextWatcher
{
    final CreateCinyiInquiryActivity activity;

    CreateCinyiInquiryTextWatcher(CreateCinyiInquiryActivity paramCreateCinyiInquiryActivity)
    {
        this.activity = paramCreateCinyiInquiryActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
        if (!StringUtil.isBlank(this.activity.mContent.getText().toString()))
            this.activity.setSpecialtyData(this.activity.gender);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
