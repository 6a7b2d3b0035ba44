/*
 * Handles the date chosen in CardBaseInfoActivity's birthday picker. It writes the date into the
 * activity's shared calendar, shows it as yyyy-MM-dd in birthdayView, and posts a modify-card
 * request with the card id and the birthday as milliseconds.
 */
package com.weltanex.android.app.activity.card;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class CardBaseInfoDateListener implements DatePickerDialog.OnDateSetListener{
	final CardBaseInfoActivity activity;

	CardBaseInfoDateListener(CardBaseInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear from DatePicker is zero-based like Calendar.MONTH, so it is stored
		// unchanged.
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, monthOfYear);
		activity.calendar.set(Calendar.DATE, dayOfMonth);
		String birthday = DateUtil.formatDateWithPattern(activity.calendar.getTime(), "yyyy-MM-dd");
		activity.birthdayView.setText(birthday);
		Logger.logDebug(activity.tag, "-----------------onDateSet="+birthday );
		
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		parames.add(new RequestParameter("cardId", activity.extraCard.cardId));
		// Formatting to the day-only pattern and parsing it back drops the calendar's time of day
		// from the value that is sent.
		parames.add(new RequestParameter("birthday", ""+DateUtil.parseToMillis(birthday, "yyyy-MM-dd")));
		activity.startHttpRequst("POST", AppConfig.modifyCardUrl, parames, false, 2, true, true);
	}

}
