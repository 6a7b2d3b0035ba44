/*
 * Lets the send_inquiry_content view keep touch gestures from its parent.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.R;

final class SendInquiryTouchListener implements View.OnTouchListener {

    final CreateInquiryActivity activity;

    SendInquiryTouchListener(CreateInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.send_inquiry_content) {
            // While a touch on the content view is in progress, the parent may not intercept, so
            // the view gets the drag itself. ACTION_UP hands control back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
