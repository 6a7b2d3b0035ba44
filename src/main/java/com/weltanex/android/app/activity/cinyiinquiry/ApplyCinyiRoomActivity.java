/*
 * Lets the user write a reason and apply to join a room. onCreate reads the room id and hooks the
 * text watcher that updates the remaining-characters label. The right header button checks the
 * text and posts the reason and room id as request 1. onCallback closes the screen once the server
 * reports success.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

public class ApplyCinyiRoomActivity extends CommonTitleActivity implements TextWatcher {
   private static final long serialVersionUID = 1L;
   EditText reasonInput;
   /**
    * Shows how many of the 50 characters remain.
    */
   TextView limitText;
   /**
    * Comes from the "roomId" extra, or 0 when that extra is absent.
    */
   int roomId;

   @Override
   public void afterTextChanged(Editable editable) {
	   // Worked example: after 12 typed characters the label reads "38".
	   this.limitText.setText("" + (50 - editable.length()));
	   
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
			case 1:
				// A reply that arrives but has a header status other than 1 shows nothing and
				// keeps the screen open.
				if (resStatus == 1) {
					BaseJson baseJson = gson.fromJson(response, BaseJson.class);
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						showToast(R.string.message_success);
						finish();
					}
				}else{
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
			default:
				break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_cinyi_room_main);
        loadTitileView();
        setHeaderTitle(R.string.cinyiinquiry_apply_reason);
        setRightText(R.string.send);
        reasonInput = (EditText)findViewById(R.id.content);
        limitText = (TextView) this.findViewById(R.id.txtLimit);
        reasonInput.addTextChangedListener(this);
        roomId = getIntent().getIntExtra("roomId", 0);
    }
    
    @Override
    public void onRightButtonClickListener(View v) {
    	// Empty or whitespace-only input is rejected before the emoji check runs.
    	if(StringUtil.isBlank(reasonInput.getText().toString())){
    		showToast(R.string.cinyiinquiry_apply_reason_no_null);
    		return;
    	}
    	// Input that fails StringUtil.isBlankOrMatches shows the emoji error and is not sent.
    	if(!StringUtil.isBlankOrMatches(reasonInput.getText().toString())){ 
    		showToast(R.string.emoji_error,0); 
    		return;  
    	}
    	List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
    	// The reason is trimmed before sending, while the checks above use the untrimmed text.
    	requestParameters.add(new RequestParameter("reason", reasonInput.getText().toString().trim()));
    	requestParameters.add(new RequestParameter("roomId", "" + roomId));
    	startHttpRequst("POST", AppConfig.applyJoinCinyiRoomUrl, requestParameters, true, 1, true, true);
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
