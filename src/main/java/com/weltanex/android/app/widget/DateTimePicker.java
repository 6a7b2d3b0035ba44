/*
 * Shows a bottom popup with two wheels, one for seven days and one for hours, and reports the
 * chosen slot through OnDateSetListener. The constructor inflates the layout, fills both wheels,
 * wires the helper listeners and shows the popup at once, so creating the object is what displays
 * it. The package-visible fields are the state those helpers share. DateWheelChangeListener calls
 * initHours when the day changes, ConfirmClickListener reads dates, hours and both wheels, and
 * DismissOnClickListener closes popupWindow.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;

public final class DateTimePicker {

	private Context context;
	WheelView dateWheel, hourWheel;
	PopupWindow popupWindow;
	View anchor;
	OnDateSetListener dateSetListener;
	String[] dates;
	String[] hours;
	private String[] weekNames;
	private String[] dateLabels;
	/**
	 * Hour of day of the earliest slot, now plus two hours; the first day's hour list starts here.
	 */
	int selectedHour;

	public DateTimePicker(View anchor, Context context,
			OnDateSetListener listener) {
		this.context = context;
		this.dateSetListener = listener;
		this.anchor = anchor;

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.select_specialty, null);
		layout.findViewById(R.id.layout).setOnClickListener(new DismissOnClickListener(this));

		// 初始化数据
		weekNames = this.context.getResources().getStringArray(R.array.week_arr);
		this.dateWheel = (WheelView) layout
				.findViewById(R.id.id_specialty_one_level);
		this.hourWheel = (WheelView) layout
				.findViewById(R.id.id_specialty_two_level);
		TextView confirmBtn = (TextView) layout
				.findViewById(R.id.btn_confirm);

		// initDates must run first because it sets selectedHour, which initHours(0) reads.
		this.initDates();
		this.initHours(0);
		
		this.dateWheel.setVisibleItems(5);
		this.hourWheel.setVisibleItems(5);

		this.dateWheel.addChangingListener(new DateWheelChangeListener(this));
		confirmBtn.setOnClickListener(new ConfirmClickListener(this));

		popupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// PopupWindow uses its background for outside-touch and back-key dismissal, so an empty
		// drawable is set alongside setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	private void initDates(){
		// 获取一个Calendar的实例
		Calendar today = Calendar.getInstance();
		// A non-positive adjusted time falls back to the device clock.
		today.setTimeInMillis(ChatDataManager.getAdjustedTime() <= 0 ? System.currentTimeMillis() : ChatDataManager.getAdjustedTime());
		// The two-hour lead can roll into the next date: at 22:30 it becomes 00:30 of the
		// following date, so the list begins on that date with selectedHour 0.
		today.add(Calendar.HOUR_OF_DAY, 2);
		this.selectedHour = today.get(Calendar.HOUR_OF_DAY);
		
		this.dates = new String[7];
		this.dateLabels = new String[7];
		for (int i = 0; i < dates.length; i++) {
			this.dates[i] = DateUtil.formatTimestamp(today.getTimeInMillis(),
					"yyyy-MM-dd");
			this.dateLabels[i] = DateUtil.formatTimestamp(today.getTimeInMillis(),
					"yyyy-MM-dd");
			if(i == 0){
				this.dateLabels[i] += "(" + this.context.getString(R.string.today) + ")";
			}
			else if(i == 1){
				this.dateLabels[i] += "(" + this.context.getString(R.string.tomorrow) + ")";
			}
			else
				this.dateLabels[i] += "(" + weekNames[today.get(Calendar.DAY_OF_WEEK) - 1] + ")";
			
			// Advances one calendar day while keeping the time of day.
			today.add(Calendar.DATE, 1);
		}
		this.dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(
				this.context, this.dateLabels));
		this.dateWheel.setCurrentItem(0);
	}
	
	/**
	 * Index 0 lists only the hours from selectedHour to 23; any other day lists all 24. Example:
	 * selectedHour 16 gives eight entries, 16:00 to 23:00.
	 */
	final void initHours(int selected){
		int size = 24;
		if(selected == 0)
			size = 24 - this.selectedHour;
		this.hours = new String[size];
		
		for(int i = 0; i < size; i++){
			if(selected == 0)
				this.hours[i] = DateUtil.formatTwoDigits(this.selectedHour + i)
					+ ":00";
			else
				this.hours[i] = DateUtil.formatTwoDigits(i)
					+ ":00";
		}
		this.hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(
				this.context, this.hours));
		// Resetting to the first hour keeps the wheel index inside the new, possibly shorter
		// array.
		this.hourWheel.setCurrentItem(0);
	}

	/**
	 * Receives the confirmed slot as a yyyy-MM-dd HH:mm string together with its epoch
	 * milliseconds.
	 */
	public static interface OnDateSetListener {
		void onDateSet(String formattedDate, long timeInMillis);
	}
}
