/*
 * Shows a screen for sending a paid invitation for one offline inquiry. onCreate binds the views
 * and reads inquiryId, then getOfflineData requests the details, and onCallback fills the target,
 * fee, contact, address and date from the reply. The fee can be changed through BudgetActivity and
 * the time through a DateTimePicker; both edits land in moneyText and calendar, which the right
 * title button sends. A successful send closes the screen.
 */
package com.weltanex.android.app.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.OfflineInquiryInfoJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @ClassName: PaidInvitationActivity
 * @Description: 收费邀请
 * 
 */
public class PaidInvitationActivity extends CommonTitleActivity implements
		DateTimePicker.OnDateSetListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the last parsed details reply; it is null until request 1 succeeds.
	 */
	OfflineInquiryInfoJson inquiryInfo;
	/**
	 * Holds the time sent as enableTime. It is set from the inquiry's expectedTime on load and
	 * from onDateSet after a pick.
	 */
	Calendar calendar ;
	/**
	 * Read in onCreate, with a default of 0 when the intent has no inquiryId extra.
	 */
	int inquiryId;
	TextView targetText;
	TextView moneyText;
	TextView nameText;
	TextView addressText;
	TextView dateText;
	public void getOfflineData(){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",inquiryId+""));
		// AppConfig.isEnabled chooses between the HTTPS post and the plain POST. Both use request
		// code 1, so the reply reaches the details branch of onCallback.
		if(AppConfig.isEnabled){
		startPostHttpsRequest(AppConfig.getOfflineInquiryInfoUrl,params,true,1,true,true);
		}else{
		startHttpRequst("POST", AppConfig.getOfflineInquiryInfoUrl, params, true,1,true,true);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// On a canceled result nothing on screen changes.
		if(resultCode == Activity.RESULT_CANCELED)
			return;
		// The budget is applied only when the result code equals 402, the same number used as the
		// request code for BudgetActivity.
		if(402 == resultCode){
			String budget = data.getStringExtra("budget");
			moneyText.setText(budget);
		}
	}
	@Override
	public void onCallback(String response, int requestCode,int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		// requestCode 1 is the details load and requestCode 2 is the invitation send.
		if(requestCode == 1){
			if(resStatus == 1){
				inquiryInfo = gson.fromJson(response, OfflineInquiryInfoJson.class);
				// A gender of 1 shows the man string; any other value shows the woman string.
				targetText.setText(inquiryInfo.content.cardName+"  "+inquiryInfo.content.ageStr+"  "+(inquiryInfo.content.gender==1?getString(R.string.man):getString(R.string.woman)));
				moneyText.setText(""+inquiryInfo.content.fee);
				nameText.setText(inquiryInfo.content.contactUserName+"  "+inquiryInfo.content.contactTelephone);
				// Seeding the calendar here means a send made without picking a date reuses the
				// inquiry's expected time.
				calendar.setTimeInMillis(inquiryInfo.content.expectedTime);
				// The address is the parent area's name, then the city's name, then the detail
				// address, joined with no separator.
				addressText.setText(AreaDao.getInstance(this).getAreaName(inquiryInfo.content.contactCityParentNo)+AreaDao.getAreaNameByCode(inquiryInfo.content.contactCityNo)+inquiryInfo.content.contactDetailAddress);
				dateText.setText(DateUtil.formatTimestamp(inquiryInfo.content.expectedTime, DateUtil.datePatterns[8]));
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		}else if(requestCode == 2){
			if(resStatus == 1){
				BaseJson responseJson =gson.fromJson(response, BaseJson.class);
				// A reply counts as success only when its header status is 1; any other status
				// leaves the screen open with no message.
				if(responseJson!=null && responseJson.header!=null && responseJson.header.status == 1){
					showToast(R.string.send_success);
					finish();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.money_view:
			// Passes the current fee text as the budget extra, together with a title.
			Intent intent  = new Intent(this,BudgetActivity.class).putExtra("budget",moneyText.getText().toString()).putExtra("title",getString(R.string.paid_money_title));
			startActivityForResult(intent, 402);
			break;
		case R.id.date_view:
			// The keyboard is hidden before the picker opens, and the picker reports back through
			// onDateSet.
			DeviceUtil.hideKeyboard(this);
			new DateTimePicker(view,this,this);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_invitation_main);
		loadTitileView();
		this.setHeaderTitle(R.string.paid_invitaion);
		setRightText(R.string.send);
		targetText = (TextView)findViewById(R.id.target);
		moneyText = (TextView)findViewById(R.id.money);
		nameText = (TextView)findViewById(R.id.name);
		addressText = (TextView)findViewById(R.id.address);
		dateText = (TextView)findViewById(R.id.date);
		(findViewById(R.id.money_view)).setOnClickListener(this);
		(findViewById(R.id.date_view)).setOnClickListener(this);
		calendar = Calendar.getInstance();
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		getOfflineData();
	}
	@Override
	public void onDateSet(String text,long timeMillis) {
		calendar.setTimeInMillis(timeMillis);
		dateText.setText(text);
	}
	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",inquiryId+""));
		// fee is sent exactly as shown in moneyText, and enableTime as calendar milliseconds.
		params.add(new RequestParameter("fee",moneyText.getText().toString()+""));
		params.add(new RequestParameter("enableTime",calendar.getTimeInMillis()+""));
		if(AppConfig.isEnabled){
		startPostHttpsRequest(AppConfig.sendChargeInviteUrl,params,true,2,true,true);
		}else{
		startHttpRequst("POST", AppConfig.sendChargeInviteUrl, params,true,2,true,true);
		}
	}
}
