/*
 * Shows a bottom popup with one wheel that lists the given titles and starts at the first one.
 * Building the object displays it: the constructor inflates the layout, fills the wheel, attaches
 * the change, confirm and dismiss listeners and shows the popup at anchor. The package-visible
 * fields hold the wheel, popup, titles and listener so those helper classes can reach them.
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
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

public final class TitlePicker {

	private Context context;
	WheelView titleWheel;
	PopupWindow popupWindow;
	View anchor;
	OnTitleSetListener titleListener;
	String[] titles;

	public TitlePicker(View anchor, Context context,
			OnTitleSetListener listener, String[] titleArr) {
		this.context = context;
		this.titleListener = listener;
		this.anchor = anchor;
		this.titles = titleArr;

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.select_title, null);
		layout.findViewById(R.id.layout).setOnClickListener(new TitleDismissListener(this));

		this.titleWheel = (WheelView) layout
				.findViewById(R.id.id_title_one_level);
		TextView confirmBtn = (TextView) layout
				.findViewById(R.id.btn_confirm_title);

		this.titleWheel.setViewAdapter(new ArrayWheelAdapter<String>(
				this.context, titles));
		this.titleWheel.setCurrentItem(0);
		this.titleWheel.setVisibleItems(5);

		this.titleWheel
				.addChangingListener(new TitleWheelChangeListener(this));
		confirmBtn.setOnClickListener(new TitleOneLevelConfirmListener(this));

		popupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// An empty background lets setOutsideTouchable and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
