/*
 * After each edit, strips one leading zero from BudgetActivity's mContent and moves the cursor to
 * the end; the other two TextWatcher callbacks do nothing.
 */
package com.weltanex.android.app.activity.offline;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The editor text watcher for remove leading zero.
 * 
 */
final class BudgetLeadingZeroWatcher implements TextWatcher
{
    final BudgetActivity activity;

    /**
     * Creates a new BudgetLeadingZeroWatcher object.
     * 
     * @param theActivity The activity
     */
    BudgetLeadingZeroWatcher(final BudgetActivity theActivity)
    {
        activity = theActivity;
    }
    

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        // The text is read from mContent itself, not from the editable passed in.
        final String content = activity.mContent.getText().toString();

        // Text shorter than two characters is left alone, so a single "0" stays while "05" becomes
        // "5".
        if (content.length() > 1)
        {
            final String first = content.substring(0, 1);
            final String sub = content.substring(1);

            if ("0".equals(first))
            {
            	activity.mContent.setText(sub);
            	// Places the cursor after the last character of the shortened text, so typing
            	// continues at the end.
            	activity.mContent.setSelection(activity.mContent.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(
            final CharSequence sequence,
            final int start,
            final int count,
            final int after)
    {
        // no use, do nothing.
    }

    @Override
    public final void onTextChanged(
            final CharSequence sequence,
            final int start,
            final int before,
            final int count)
    {
        // no use, do nothing.
    }
}
