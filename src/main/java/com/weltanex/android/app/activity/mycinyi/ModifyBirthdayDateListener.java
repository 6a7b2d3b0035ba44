/*
 * Takes the date picked in a DatePickerDialog and writes it into the activity's mCalendar. It then
 * derives both birthdayLong and the text of mContent from the same formatted calendar time, so the
 * two stay consistent.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.weltanex.android.app.util.DateUtil;

import java.util.Calendar;

final class ModifyBirthdayDateListener implements
		DatePickerDialog.OnDateSetListener {

	final ModifyBirthdayActivity activity;

	ModifyBirthdayDateListener(ModifyBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based just like Calendar.MONTH, so it is stored unchanged; the
		// time-of-day fields of mCalendar are not touched.
		activity.mCalendar.set(Calendar.YEAR, year);
		activity.mCalendar.set(Calendar.MONTH, monthOfYear);
		activity.mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// birthdayLong comes from reparsing the formatted text with the pattern yyyy-MM-dd, so it
		// holds only what activity.format writes out.
		activity.birthdayLong = DateUtil.parseToMillis(
				activity.format.format(activity.mCalendar.getTime()),
				"yyyy-MM-dd");
		activity.mContent.setText(activity.format.format(activity.mCalendar
				.getTime()));
	}
}
