/*
 * Turns debug logging on or off for the whole process by copying the switch's checked state into
 * the static Logger.debugEnabled flag.
 */
package com.weltanex.android.app;

import android.widget.CompoundButton;

import com.weltanex.android.app.util.Logger;

final class EngineerModeCheckListener implements CompoundButton.OnCheckedChangeListener{
    final EngineerModeActivity activity;

    EngineerModeCheckListener(EngineerModeActivity act){
        activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debugEnabled = isChecked;
    }
}
