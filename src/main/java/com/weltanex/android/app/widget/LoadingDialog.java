/*
 * Centered modal loading dialog that uses the mask style and the progress layout. showMessage sets
 * its text and cancel rules and returns the dialog for chaining, leaving show() to the caller.
 */
package com.weltanex.android.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.weltanex.android.app.R;

/**
 * Desc:浮动遮罩Loading .<br>
 */
public final class LoadingDialog extends Dialog{

    public LoadingDialog(final Context context) {
        super(context, R.style.mask_dialog);
        // The content is set here so that findViewById in showMessage can find the text view.
        setContentView(R.layout.progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public final LoadingDialog showMessage(final int message, final boolean canBack) {
        // canBack controls cancelling with the back key; outside taps never cancel.
        setCancelable(canBack);
        setCanceledOnTouchOutside(false);

        TextView text = (TextView)findViewById(R.id.text);
        if(null != text) {
            text.setText(message);
        }
        
        return this;
    }
}
