/*
 * Removes leading zeros from ModifyCardActivity's contentOneEdit after each edit, reading that
 * field rather than the Editable passed in.
 */
package com.weltanex.android.app.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyCardPriceWatcher implements TextWatcher {
	final ModifyCardActivity activity;

	ModifyCardPriceWatcher(ModifyCardActivity act) {
		activity = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		String decimalStr = activity.contentOneEdit.getText().toString();
		// Each setText re-enters the watcher, so "0012" becomes "012" and then "12". A lone "0"
		// becomes empty, and a leading "." stays.
		if (decimalStr.length() > 0) {
			String firstS = decimalStr.substring(0, 1);
			String lastS = decimalStr.substring(1);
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
