/*
 * Confirm-button handler for DateTimePicker. It joins the selected day string with the selected
 * hour string, parses the result in the default time zone and reports both to the listener. It
 * then closes the popup.
 */
package com.weltanex.android.app.widget;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ConfirmClickListener implements View.OnClickListener {

    final DateTimePicker picker;

    ConfirmClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        if (picker.dateSetListener != null) {
            // dates holds plain yyyy-MM-dd values rather than the labelled wheel text, and hours
            // holds HH:00, so the pair fits the parse pattern. The hour index refers to the list
            // rebuilt for the current day.
            String date = picker.dates[picker.dateWheel.getCurrentItem()];
            String hour = picker.hours[picker.hourWheel.getCurrentItem()];
            String sourceTime = date + " " + hour;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                Date d = sdf.parse(sourceTime);
                picker.dateSetListener.onDateSet(sourceTime,
                        d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (picker.popupWindow != null && picker.popupWindow.isShowing()) {
            picker.popupWindow.dismiss();
        }
    }
}
