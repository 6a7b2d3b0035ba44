package com.weltanex.android.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.weltanex.android.app.R;

/**
 * An EditText with a clear icon on its right while it has focus and text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	private Drawable clearDrawable;
	private View.OnFocusChangeListener otherFocusListener;
	private boolean hasFoucs;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.txt_clear);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	/**
	 * A focus listener called after the clear icon's own one.
	 */
	public void setOnFocusChangeListenerOther(View.OnFocusChangeListener listener) {
		otherFocusListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	/**
	 * For a focus listener set in place of this view's own: the icon follows typing only while
	 * focused.
	 */
	public void setHasFoucs(boolean hasFoucs) {
		this.hasFoucs = hasFoucs;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		hasFoucs = hasFocus;
		setClearIconVisible(hasFocus && length() > 0);
		if (otherFocusListener != null) {
			otherFocusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// also called while the super constructor sets the XML text, before the icon is loaded
		if (clearDrawable != null) {
			setClearIconVisible(hasFoucs && text.length() > 0);
		}
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable
				: null, drawables[3]);
	}
}
