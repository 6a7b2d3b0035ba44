/*
 * A screen for setting a birthday with a date picker; the value is sent as "birthday" in the long
 * decimal string held in birthdayLong. The stored user role chooses the endpoint. Role 0 uses the
 * user info URL with code 2005. Any other role uses the medical staff URL with code 2006, sent
 * over HTTPS when AppConfig.isEnabled is set. Tapping the shown date opens the picker. Pressing
 * complete sends the value, and a status 1 reply hides the keyboard and closes the screen.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ModifyBirthdayActivity extends CommonTitleActivity {
	private static final int REQUEST_MODIFYUSERINFO = 2005;
	private static final int REQUEST_MODIFYVALIDATEINFO = 2006;

	TextView mContent;
	private DatePickerDialog mDatePickerDialog;
	private int role;
	/**
	 * This is sent as its decimal string. It stays 0 until something assigns it, and pressing
	 * complete before picking a date closes the screen without sending anything.
	 */
	long birthdayLong;
	
	Calendar mCalendar;
	DateFormat format;
	// 生日
	private DatePickerDialog.OnDateSetListener mCalendarListener = new ModifyBirthdayDateListener(this);
		
	private void initViews() {
		loadTitileView();
		setRightText(R.string.complete);
		setHeaderTitle(getIntent().getStringExtra("title"));
		
		mContent = (TextView) findViewById(R.id.modify_userinfo_content);
		// Taps on the date text are routed to onClick in this activity, which opens the picker.
		mContent.setOnClickListener(this);
		String content = getIntent().getStringExtra("content");
		mContent.setText(content);
	}
	
	private void modifyUserInfoData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("birthday",birthdayLong+""));
		
		// role is read in onCreate, after initViews, so it is already set by the time complete can
		// be pressed.
		if(role==0)
		{
			startHttpRequst("POST",AppConfig.modifyUserInfoUrl, params, true, REQUEST_MODIFYUSERINFO, true, true);
		}
		else
		{
			if(AppConfig.isEnabled)
			{
				startPostHttpsRequest(AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
			}
			else
			{
				startHttpRequst("POST",AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
			}
		}
	}
	
	private void showPickerDialog() {
		// The picker opens at mCalendar's year, month and day. Calendar months are zero-based, and
		// DatePickerDialog takes the same zero-based month, so no offset is needed.
		mDatePickerDialog = new DatePickerDialog(this, mCalendarListener,
				mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));
		// Using the current time as the max date keeps future dates out of the picker. Disabling
		// outside touches means only the dialog's own buttons close it.
		mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		mDatePickerDialog.setCanceledOnTouchOutside(false);
		mDatePickerDialog.show();
	}

	@Override
	public void onCallback(String result, int requestCode, int resultCode) {
		super.onCallback(result, requestCode, resultCode);
		switch (requestCode) {
		case REQUEST_MODIFYUSERINFO:
		case REQUEST_MODIFYVALIDATEINFO:
			// A header status other than 1 with resultCode 1 leaves the screen open without a
			// message. Other resultCodes show the network error text.
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					DeviceUtil.hideKeyboard(this);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.modify_userinfo_content:
			// Each tap resets the calendar to 1986-1-1 before opening the picker, so the prefilled
			// text and any earlier pick do not set the starting date.
			Date date = DateUtil.parseDate("1986-1-1");
			mCalendar.setTime(date);
			showPickerDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo_birthday);
		initViews();
		format = new SimpleDateFormat("yyyy-MM-dd");
		// mCalendar is created after initViews. That is safe because it is first used only on a
		// tap.
		mCalendar = Calendar.getInstance();
		role = SharePreferencesUtil.getUserRole(this);
	}
	
	@Override
	public void onRightButtonClickListener(View view) {
		if (birthdayLong == 0) {
			finish();
			return;
		}
		modifyUserInfoData();
	}
}
