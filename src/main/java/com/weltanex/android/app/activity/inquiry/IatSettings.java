/*
 * Shows the dictation settings screen from the iat_setting XML, stored in the
 * "com.iflytek.setting" preferences file, and attaches a PreferenceTextWatcher to the edit fields
 * of the two VAD preferences.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.weltanex.android.app.R;

/**
 * 语音听写的设置页面
 */
public class IatSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	private EditTextPreference mVadbosPreference;
	private EditTextPreference mVadeosPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate and addPreferencesFromResource, because window
		// features can only be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This is set before inflating so that the preferences read and write this file instead of
		// the default one.
		getPreferenceManager().setSharedPreferencesName("com.iflytek.setting");
		addPreferencesFromResource(R.xml.iat_setting);

		mVadbosPreference = (EditTextPreference) findPreference("iat_vadbos_preference");
		mVadbosPreference.getEditText().addTextChangedListener(new PreferenceTextWatcher(this, mVadbosPreference));

		mVadeosPreference = (EditTextPreference) findPreference("iat_vadeos_preference");
		mVadeosPreference.getEditText().addTextChangedListener(new PreferenceTextWatcher(this, mVadeosPreference));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		return true;
	}

}
