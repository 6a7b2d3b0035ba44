/*
 * Puts the date picked in a date dialog into the activity's shared calendar and shows it in the
 * birthday field as yyyy-MM-dd.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.weltanex.android.app.util.DateUtil;

import java.util.Calendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CreateCardActivity activity;
    
    BirthdayDateSetListener(CreateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; for example,
        // picking March stores 2.
        activity.mCalendar.set(Calendar.YEAR, year);
        activity.mCalendar.set(Calendar.MONTH, monthOfYear);
        activity.mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The text is formatted from mCalendar, so its other fields never change the shown date.
        String date = DateUtil.formatDateWithPattern(activity.mCalendar.getTime(), "yyyy-MM-dd");
        activity.mBirthday.setText(date);
    }
}
