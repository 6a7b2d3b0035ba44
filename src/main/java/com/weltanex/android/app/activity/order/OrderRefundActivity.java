/*
 * Lets the user file a refund request for an order whose number and amount arrive as intent
 * extras. The user picks a reason from refund_reason_arr through a TitlePicker, which reports back
 * through setTitle, and may add a description. The title bar's right button submits the request as
 * a POST with request code 1, and onCallback closes the screen on success. Tapping the phone field
 * opens the dialer with its number.
 */
package com.weltanex.android.app.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.OnTitleSetListener;
import com.weltanex.android.app.widget.TitlePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起退款
 */
public class OrderRefundActivity extends CommonTitleActivity implements OnTitleSetListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Amount from the "money" extra, 0 when the extra is absent, shown as plain integer text.
	 */
	int money;
	String orderNo;
	TextView moneyView;
	
	TextView reasonView;
	EditText contentEdit;
	TextView phoneView;
	
	/**
	 * Stays -1 until the picker reports a choice, and while it is -1 submission is blocked.
	 */
	int reasonIndex = -1;
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus)
	{
		super.onCallback(response, requestCode, resStatus);
		// requestCode 1 matches the code passed to startHttpRequst on submit. Only header.status
		// 1 closes the screen; any other status leaves it open with no message.
		if(requestCode==1)
		{
			if (resStatus == 1)
			{
				BaseJson json=gson.fromJson(response, BaseJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1)
				{
					showToast(R.string.mycinyi_feedback_success);
					finish();
				}
			}else 
			{
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		if(v.getId()==R.id.phone)
		{
			String phoneNo=phoneView.getText().toString();
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNo));
			startActivity(callIntent);
		}else if(v.getId()==R.id.reason_lay)
		{
			// The picker receives this activity as its OnTitleSetListener, so a choice lands in
			// setTitle.
			TitlePicker titlePicker=new TitlePicker(v, this,this,getResources().getStringArray(R.array.refund_reason_arr));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_main);
		loadTitileView();
		setHeaderTitle(R.string.refund);
		setRightText(R.string.mycinyi_feedback_ok);
		
		moneyView=(TextView) findViewById(R.id.money);
		reasonView=(TextView) findViewById(R.id.reason);
		contentEdit=(EditText) findViewById(R.id.submit_content);
		phoneView=(TextView) findViewById(R.id.phone);
		phoneView.setOnClickListener(this);

		orderNo=getIntent().getStringExtra("orderNo");
		money=getIntent().getIntExtra("money", 0);
		moneyView.setText(money+"");
		findViewById(R.id.reason_lay).setOnClickListener(this);
	}


	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);
		// With a blank order number the button does nothing and shows no message.
		if(!StringUtil.isBlank(orderNo))
		{
			if(reasonIndex<0)
			{
				showToast(R.string.select_refund_reason);
				return;
			}else if(StringUtil.isBlankOrMatches(contentEdit.getEditableText().toString()))
			{
				List<RequestParameter> req=new ArrayList<RequestParameter>();
				
				RequestParameter param=new RequestParameter("orderNo", orderNo+"");
				req.add(param);
				
				// The reason is sent as the decimal text of the index the picker reported.
				RequestParameter param2=new RequestParameter("reason", reasonIndex+"");
				req.add(param2);
				
				String description=contentEdit.getEditableText().toString().trim();
				RequestParameter param3=new RequestParameter("description", description+"");
				req.add(param3);
				
				startHttpRequst("POST", AppConfig.applyForRefundUrl, req, true, 1, true, true);
			}else
			{
				showToast(R.string.emoji_error,0);
			}
		}
	}

	@Override
	public void setTitle(int index, String title) {
		// Storing the index here is what lets onRightButtonClickListener pass its reasonIndex < 0
		// check.
		reasonIndex=index;
		reasonView.setText(title);
	}
	
}
