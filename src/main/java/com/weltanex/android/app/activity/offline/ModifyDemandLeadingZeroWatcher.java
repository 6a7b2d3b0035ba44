/*
 * After each edit, removes a leading zero from ModifyDemandActivity's mContent and keeps the
 * cursor at the end of the text; the before-change and on-change callbacks are empty.
 */
package com.weltanex.android.app.activity.offline;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyDemandLeadingZeroWatcher implements TextWatcher
{
    //~ Instance fields ----------------------------------------------------------------------------

    final ModifyDemandActivity activity;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new ModifyDemandLeadingZeroWatcher object.
     *
     * @param theActivity The activity
     */
    ModifyDemandLeadingZeroWatcher(final ModifyDemandActivity theActivity)
    {
        activity = theActivity;
    }

    //~ Methods ------------------------------------------------------------------------------------

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        // The check reads mContent directly rather than the editable argument.
        final String content = activity.mContent.getText().toString();

        // Text shorter than two characters is left alone, so a single "0" can remain.
        if (content.length() > 1)
        {
            final String first = content.substring(0, 1);
            // Only the first character is dropped, so "05" gives "5" and "007" gives "07". setText
            // then notifies mContent's watchers again, so if this one is attached the next pass
            // yields "7".
            final String sub = content.substring(1);

            if ("0".equals(first))
            {
            	activity.mContent.setText(sub);
            	// Moves the cursor after the last character of the shortened text.
            	activity.mContent.setSelection(activity.mContent.length());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public final void beforeTextChanged(
        final CharSequence sequence,
        final int          start,
        final int          count,
        final int          after)
    {
        // no use, do nothing.
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public final void onTextChanged(
        final CharSequence sequence,
        final int          start,
        final int          before,
        final int          count)
    {
        // no use, do nothing.
    }
}
