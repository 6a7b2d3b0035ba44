/*
 * A dialog button listener for the order detail screen whose only action, for any button index, is
 * to dismiss the dialog that was clicked.
 */
package com.weltanex.android.app.activity.order;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final OrderDetailActivity activity;

    DismissDialogListener(OrderDetailActivity orderdetailactivity)
    {
        activity = orderdetailactivity;
    }
}
