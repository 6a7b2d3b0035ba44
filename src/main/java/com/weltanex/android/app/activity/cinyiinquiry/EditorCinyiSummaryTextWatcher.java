/*
 * Keeps a remaining-characters counter in step with the summary field: after every edit, mBootom
 * shows 200 minus the current length of mContent.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.text.Editable;
import android.text.TextWatcher;

final class EditorCinyiSummaryTextWatcher
    implements TextWatcher
{
    final EditorCinyiSummaryActivity activity;

    EditorCinyiSummaryTextWatcher(EditorCinyiSummaryActivity paramEditorCinyiSummaryActivity)
    {
        this.activity = paramEditorCinyiSummaryActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
        int i = this.activity.mContent.length();
        // For example, 150 characters give "50". Nothing clamps the value, so 205 characters give
        // "-5".
        this.activity.mBootom.setText(""+(200 - i));
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
