/*
 * Click handler for one thank-you row. When the adapter's listener is set at click time, it
 * reports the row position, passing null for the view and 0 as the third argument.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ThankyouDoctorClickListener implements View.OnClickListener {
    final ThankyouDoctorAdapter adapter;
    final int position;

    ThankyouDoctorClickListener(ThankyouDoctorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.listener != null)
            adapter.listener.onClick(null, position, 0);
    }
}
