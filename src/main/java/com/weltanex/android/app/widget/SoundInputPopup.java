/*
 * Shows a bottom-anchored popup for speech input and links it to an InquirySpeechDialog helper.
 * The constructor inflates the layout, attaches listeners that clear, complete or close it, and
 * gives the helper the popup's sound icon. bindInputField then gives the same text field to the
 * helper and to the clear button, and show starts listening before it displays the window. Each
 * close path ends in SoundDismissListener, which stops listening.
 */
package com.weltanex.android.app.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquirySpeechDialog;

public final class SoundInputPopup {
    EditText inputField;
    /**
     * Assigned from outside this class; the dismiss listener resets its image only when it is
     * non-null.
     */
    public ImageView soundIcon;
    ImageView sendSoundIcon;
    Activity activity;
    PopupWindow popupWindow;
    View anchorView;
    InquirySpeechDialog inquiryHelper;

    public SoundInputPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.inquiryHelper = new InquirySpeechDialog(this.activity);
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        View contentView = inflater.inflate(R.layout.sound_popupwindow, null);
        View clearButton = contentView.findViewById(R.id.set_null);
        View completeButton = contentView.findViewById(R.id.set_complete);
        this.sendSoundIcon = (ImageView)contentView.findViewById(R.id.send_sound);
        ((TextView)contentView.findViewById(R.id.empty_textview)).setOnClickListener(new SoundEmptyClickListener(this));
        clearButton.setOnClickListener(new SoundClearClickListener(this));
        completeButton.setOnClickListener(new SoundCompleteClickListener(this));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the screen
        // width and is as tall as its content.
        this.popupWindow = new PopupWindow(contentView, -1, -2);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setOnDismissListener(new SoundDismissListener(this));
        this.inquiryHelper.soundImage = this.sendSoundIcon;
    }

    public final void show() {
        // Listening starts before the window appears, so capture is already running when the popup
        // becomes visible.
        this.inquiryHelper.startListening(null);
        this.popupWindow.update();
        this.popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Call this before the user can press clear; until then clearing does nothing and the helper
     * has no result view.
     */
    public final void bindInputField(EditText inputField) {
        this.inputField = inputField;
        this.inquiryHelper.resultView = inputField;
    }
}
