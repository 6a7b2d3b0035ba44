package com.weltanex.android.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.R;

/**
 * This is TipsToast tool class
 * It is the popup window information used to remind
 */
public final class TipsToast extends Toast {
	
	/**
	 * Instantiates a new tips toast.
	 *
	 * @param context the context
	 */
	private TipsToast(Context context) {
		super(context);
	}
	
	/**
	 * 新建提示toast.
	 *
	 * @param context the context
	 * @param text the text
	 * @return the tips toast
	 */
	public static TipsToast makeTips(Context context, CharSequence text) {
		TipsToast toast = new TipsToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.view_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(text);
		toast.setView(v);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(LENGTH_SHORT);
		return toast;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Toast#setText(java.lang.CharSequence)
	 */
	@Override
	public final void setText(CharSequence s) {
		if (getView() == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		if (tv == null) throw new RuntimeException("This Toast was not created with Toast.makeText()");
		tv.setText(s);
	}
	
}
