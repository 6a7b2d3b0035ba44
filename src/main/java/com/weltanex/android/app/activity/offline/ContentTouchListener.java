/*
 * While a touch is in progress on the send_inquiry_content view, stops its parent from
 * intercepting the gesture, and lets the parent intercept again once the finger lifts.
 */
package com.weltanex.android.app.activity.offline;

import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.R;

final class ContentTouchListener implements View.OnTouchListener{
	final CreateOfflineInquiryActivity activity;
	ContentTouchListener(CreateOfflineInquiryActivity activity){
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// keep the parent from intercepting touches while the content is being scrolled
		if(view.getId() == R.id.send_inquiry_content){
			view.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		// Returning false leaves the event to the view's own handling, such as scrolling.
		return false;
	}
    
}
