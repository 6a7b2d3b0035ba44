/*
 * Strips a leading "." or "0" from CreateCardActivity's weightEdit after each edit, reading that
 * field itself rather than the Editable passed in.
 */
package com.weltanex.android.app.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateCardDescWatcher implements TextWatcher {
	final CreateCardActivity activity;

	CreateCardDescWatcher(CreateCardActivity act) {
		activity = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		String decimalStr = activity.weightEdit.getText().toString();
		// setText re-enters this watcher, so stripping repeats until neither character leads:
		// "00.5" becomes "0.5", then ".5", then "5".
		if (decimalStr.length() > 0) {
			String firstS = decimalStr.substring(0, 1);
			String lastS = decimalStr.substring(1);
			if (".".equals(firstS))
				activity.weightEdit.setText(lastS);
			if ("0".equals(firstS)) {
				activity.weightEdit.setText(lastS);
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
