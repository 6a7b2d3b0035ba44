/*
 * Keeps the inquiry search screen's mRight button label in step with its input. After each change,
 * an empty or whitespace-only field shows the cancel string, and other text shows the search
 * string.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;

final class SearchCinyiInquiryTextWatcher
    implements TextWatcher
{
    final SearchCinyiInquiryActivity activity;

    SearchCinyiInquiryTextWatcher(SearchCinyiInquiryActivity paramSearchCinyiInquiryActivity)
    {
        this.activity = paramSearchCinyiInquiryActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
        // Trimming before the blank check means a field of spaces alone still shows cancel rather
        // than search.
        if (StringUtil.isBlank(this.activity.mContent.getText().toString().trim()))
            this.activity.mRight.setText(R.string.cancel);
        else
            this.activity.mRight.setText(R.string.cinyiinquiry_list_search);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
