/*
 * Stores the date chosen in CreateCardActivity's picker into the activity's calendar c and shows
 * it as yyyy-MM-dd in birthdayTxt; nothing is sent to the server here.
 */
package com.weltanex.android.app.activity.card;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.weltanex.android.app.util.DateUtil;

import java.util.Calendar;

final class CreateCardDateListener implements DatePickerDialog.OnDateSetListener{
	final CreateCardActivity activity;

	CreateCardDateListener(CreateCardActivity act) {
		activity = act;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.c.set(Calendar.YEAR, year);
		// DatePicker months are zero-based like Calendar.MONTH, so no offset is applied.
		activity.c.set(Calendar.MONTH, monthOfYear);
		activity.c.set(Calendar.DATE, dayOfMonth);
		String birthday = DateUtil.formatDateWithPattern(activity.c.getTime(), "yyyy-MM-dd");
		activity.birthdayTxt.setText(birthday);
		
		
	}

}
