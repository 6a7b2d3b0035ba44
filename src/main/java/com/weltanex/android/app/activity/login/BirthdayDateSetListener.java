/*
 * Date picker callback for the registration birthday. It writes the picked date into the
 * activity's shared Calendar, formats it with the activity's formatter, parses that text back to
 * milliseconds with the yyyy-MM-dd pattern and shows the text.
 */
package com.weltanex.android.app.activity.login;

import java.util.Calendar;

final class BirthdayDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
final com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity;
BirthdayDateSetListener(com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity) {
super();
this.activity = activity;
}
/**
 * "请选择您的生日" 选可日期
 * 
 * @param view
 * @param year 年 
 * @param month 月
 * @param dayOfMonth 日

 */
@Override
public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
 activity.mCalendar.set(Calendar.YEAR, year);
 // month comes zero-based from DatePicker, and Calendar.MONTH is also zero-based, so no offset is
 // added.
 activity. mCalendar.set(Calendar.MONTH, month);
activity.  mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
activity. mBirthday = activity.mFormat.format(activity.mCalendar.getTime());
activity. mBirthdayLong = com.weltanex.android.app.util.DateUtil.parseToMillis(activity.mBirthday, "yyyy-MM-dd");
activity. mBirthdayText.setText(activity.mBirthday);

}
}
