/*
 * Takes the date chosen in the birthday picker and sets it on the activity's calendar. From that
 * calendar it derives the formatted birthday string, its millisecond value and the displayed text.
 */
package com.weltanex.android.app.activity.login;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.weltanex.android.app.util.DateUtil;

import java.util.Calendar;

/**
 * 选择生日日期的回调函数
 **/
final class BirthdayDateSetListener2 implements DatePickerDialog.OnDateSetListener {

	final RegisterDoctorUserActivity activity;
	
	BirthdayDateSetListener2(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		activity.mCalendar.set(Calendar.YEAR, year);
		activity.mCalendar.set(Calendar.MONTH, monthOfYear);
		activity.mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		activity.mBirthday = activity.mFormat.format(activity.mCalendar.getTime());
		// Parses the string just formatted with the fixed yyyy-MM-dd pattern, so mFormat must
		// produce that same pattern for the millis to match.
		activity.mBirthdayLong = DateUtil.parseToMillis(activity.mBirthday,"yyyy-MM-dd");
		activity.mBirthdayText.setText(activity.mBirthday);
	}

}
