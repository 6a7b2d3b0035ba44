/*
 * Keeps the preference summary in step with the field on every edit, through afterTextChanged
 * only; the other two callbacks do nothing.
 */
package com.weltanex.android.app.activity.inquiry;

import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the value being typed for a speech timeout (ms) as its preference's summary.
 */
final class PreferenceTextWatcher implements TextWatcher {
	final IatSettings activity;
	final EditTextPreference preference;

	PreferenceTextWatcher(IatSettings activity, EditTextPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs after each edit, so the summary always shows the full current text, or nothing when
		// the field is cleared.
		preference.setSummary(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
