/*
 * Strips a leading "." or "0" from ModifyCardActivity's contentOneEdit after each edit, reading
 * that field rather than the Editable passed in.
 */
package com.weltanex.android.app.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyCardDescWatcher implements TextWatcher {
	final ModifyCardActivity activity;

	ModifyCardDescWatcher(ModifyCardActivity act) {
		activity = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		String decimalStr = activity.contentOneEdit.getText().toString();
		// setText re-enters this watcher, so stripping repeats until neither character leads:
		// "0.25" becomes ".25" and then "25".
		if (decimalStr.length() > 0) {
			String firstS = decimalStr.substring(0, 1);
			String lastS = decimalStr.substring(1);
			if (".".equals(firstS))
				activity.contentOneEdit.setText(lastS);
			if ("0".equals(firstS)) {
				activity.contentOneEdit.setText(lastS);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
