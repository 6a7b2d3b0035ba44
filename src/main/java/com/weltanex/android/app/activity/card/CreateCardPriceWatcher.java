/*
 * Removes leading zeros from CreateCardActivity's heightEdit after each edit, reading that field
 * rather than the Editable passed in.
 */
package com.weltanex.android.app.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateCardPriceWatcher implements TextWatcher {
	final CreateCardActivity activity;

	CreateCardPriceWatcher(CreateCardActivity act) {
		activity = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		String decimalStr = activity.heightEdit.getText().toString();
		// Each setText re-enters the watcher, so "007" becomes "07" and then "7". A lone "0"
		// becomes empty, and a leading "." stays.
		if (decimalStr.length() > 0) {
			String firstS = decimalStr.substring(0, 1);
			String lastS = decimalStr.substring(1);
			if ("0".equals(firstS)) {
				activity.heightEdit.setText(lastS);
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
