/*
 * Edits one card or service setting named by the "key" extra, prefilled from the "value" extra,
 * and posts the new value. onCreate shows the multi-line editor for allergy, familyHistory and
 * medicalHistory and the single-line editor otherwise, then sets the input type and length cap for
 * the key. The "complete" button sends price and limit to the service endpoint (code 2), video to
 * the video endpoint (code 3), and every other key to the card or remark-name endpoint (code 1).
 * On a success header onCallback closes the screen; for code 1 it first opens CardBaseInfoActivity
 * with the key and the submitted inputValue.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyCardActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;
	
	String logTag = "ModifyCardActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_card_main);
		loadTitileView();
		setRightText(R.string.complete);
		
		key = getIntent().getStringExtra("key");
		value = getIntent().getStringExtra("value");
		// Turning a missing value into "" keeps the setSelection(value.length()) calls below from
		// failing on null.
		if (value == null) {
			value = "";
		}
		title = getIntent().getStringExtra("title");
		cardId = getIntent().getStringExtra("cardId");
		mTitle.setText(title);
		contentMoreEdit = (EditText) findViewById(R.id.content_more);
		contentOneEdit = (EditText) findViewById(R.id.content_one);
		// With a null key, neither editor's visibility or limits are changed.
		if (key != null) {
			if (key.equals("medicalHistory") || key.equals("familyHistory")
					|| key.equals("allergy")) {
				contentMoreEdit.setVisibility(View.VISIBLE);
				contentOneEdit.setVisibility(View.GONE);
				if (key.equals("allergy")) {
					// Allergy is capped at 200 characters, and the two history fields at 500.
					contentMoreEdit.setFilters(new InputFilter[] { new LengthFilter(
							200) });
				} else {
					contentMoreEdit.setFilters(new InputFilter[] { new LengthFilter(
							500) });
				}
				contentMoreEdit.setText(value);
				contentMoreEdit.setSelection(value.length());
			} else {
				contentMoreEdit.setVisibility(View.GONE);
				contentOneEdit.setVisibility(View.VISIBLE);
				contentOneEdit.setText(value);
				contentOneEdit.setSelection(value.length());
			}
			
			// These caps and input types apply only to the single-line editor; for example,
			// cardName and remarkName allow 12 characters and height allows 3 digits.
			if (key.equals("cardName") || key.equals("remarkName")) {
				//所属者
				contentOneEdit
						.setFilters(new InputFilter[] { new LengthFilter(12) });
			} else if (key.equals("height")) {
				//  			身高
				contentOneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				contentOneEdit
						.setFilters(new InputFilter[] { new LengthFilter(3) });
				contentOneEdit.addTextChangedListener(new ModifyCardPriceWatcher(ModifyCardActivity.this));
			} else if (key.equals("weight")) {
//				体重
				contentOneEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				contentOneEdit.setFilters(new InputFilter[]{new LengthFilter(6)});
				contentOneEdit.addTextChangedListener(new ModifyCardDescWatcher(ModifyCardActivity.this));
			} else if (key.equals("video") || key.equals("limit")) {
//				视频资费/次数
				contentOneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				contentOneEdit
						.setFilters(new InputFilter[] { new LengthFilter(4) });
			} else if (key.equals("price")) {
//				服务资费
				contentOneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				contentOneEdit
						.setFilters(new InputFilter[] { new LengthFilter(5) });
			}
		}
	}
	
	EditText contentMoreEdit, contentOneEdit;
	String key, value, title, cardId;
	
	/**
	 * The value last prepared for sending; case 1 of onCallback passes it on to
	 * CardBaseInfoActivity.
	 */
	String inputValue;
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		switch (requestCode) {
			case 1:
				if (resStatus == 1) {
					
					if (null != baseJson && null != baseJson.header && baseJson.header.status == 1) {
						Intent intent = new Intent(ModifyCardActivity.this,
								CardBaseInfoActivity.class);
						intent.putExtra("key", key);
						intent.putExtra("value", inputValue);
						startActivity(intent);
						DeviceUtil.hideKeyboard(ModifyCardActivity.this);
						finish();
					}
					
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
			
			case 2:
				if (resStatus == 1) {
					if (null != baseJson && null != baseJson.header && baseJson.header.status == 1) {
						DeviceUtil.hideKeyboard(ModifyCardActivity.this);
						finish();
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
			
			case 3:
				if (resStatus == 1) {
					if (null != baseJson && null != baseJson.header && baseJson.header.status == 1) {
						DeviceUtil.hideKeyboard(ModifyCardActivity.this);
						finish();
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
		}
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);
		// The prices and limits are routed here by key; every other key, including a key that is
		// not listed, goes through submitCardData.
		if (key.equals("price") || key.equals("limit")) {
			submitServiceData();
		} else if (key.equals("video")) {
			submitVideoData();
		} else {
			submitCardData();
		}
	}
	
	private void setServiceData(String price, String count) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("servicePrice", price));
		list.add(new RequestParameter("serviceLimit", count));
		startHttpRequst("POST", AppConfig.modifyServicePriceUrl, list, true, 2,
				true, true);
	}
	
	/**
	 * The service endpoint takes a price and a limit together. The one being edited comes from the
	 * editor, and the other comes from the intent extra of the same name. If that extra is empty,
	 * a toast is shown and the screen closes without sending.
	 */
	private void submitServiceData() {
		if (!TextUtils.isEmpty(key)) {
			inputValue = contentOneEdit.getEditableText().toString();
			if (TextUtils.isEmpty(inputValue)) {
				if (key.equals("price")) {
					showToast(R.string.medicalsetting_service_price_null,
							Toast.LENGTH_SHORT);
				} else if (key.equals("limit")) {
					showToast(R.string.medicalsetting_service_limit_null,
							Toast.LENGTH_SHORT);
				}
			} else {
				String price = null;
				String count = null;
				if (key.equals("price")) {
					price = inputValue;
					count = getIntent().getStringExtra("limit");
					if (TextUtils.isEmpty(count)) {
						showToast(R.string.medicalsetting_service_limit_null,
								Toast.LENGTH_SHORT);
						finish();
						return;
					}
				} else if (key.equals("limit")) {
					// isDigitsOnly rejects signs and decimal points before the text is parsed, and
					// isValidCount then checks the parsed number.
					if (TextUtils.isDigitsOnly(inputValue)) {
						int count_num = Integer.valueOf(inputValue).intValue();
						if (StringUtil.isValidCount(count_num)) {
							
							count = inputValue;
							price = getIntent().getStringExtra("price");
							if (TextUtils.isEmpty(price)) {
								showToast(
										R.string.medicalsetting_service_price_null,
										Toast.LENGTH_SHORT);
								finish();
								return;
							}
						} else {
							showToast(R.string.medicalsetting_service_limit_error,
									Toast.LENGTH_SHORT);
							return;
						}
						
					} else {
						showToast(R.string.medicalsetting_service_limit_error,
								Toast.LENGTH_SHORT);
						return;
					}
				} else {
					return;
				}
				
				setServiceData(price, count);
			}
		}
	}
	
	/**
	 * 提交资料
	 */
	private void submitCardData() {
		// A blank key sends nothing.
		if (StringUtil.isBlank(key)) {
			return;
		}
		if (key.equals("medicalHistory") || key.equals("familyHistory")
				|| key.equals("allergy")) {
			inputValue = contentMoreEdit.getEditableText().toString();
			// Only the three multi-line fields get the isBlankOrMatches check; a blank entry
			// passes.
			if(!StringUtil.isBlank(inputValue) && !StringUtil.isBlankOrMatches(inputValue)){
				showToast(R.string.emoji_error);
				return;
			}
		} else {
			// 除该资料外均一行显示，从contentOne获取值
			inputValue = contentOneEdit.getEditableText().toString();
		}
		
		if (key.equals("cardName")) {
			// 所属者为必填项
			if (StringUtil.isBlank(inputValue)) {
				showToast(getString(R.string.please_input) + title);
				return;
			} else if (!StringUtil.matchesRuleFive(inputValue)) {
				showToast(getString(R.string.input_corrent) + getString(R.string.card_name));
				return;
			}
		} else if (key.equals("remarkName")) {
			// The empty branch means a remark name is accepted when it is blank or passes
			// matchesRuleFour; anything else shows a toast and stops.
			if(StringUtil.isBlank(inputValue) || StringUtil.matchesRuleFour(inputValue)){
			
			}else{
				showToast(getString(R.string.input_corrent) + getString(R.string.reamin_time));
				return;
				}
		} else if (key.equals("height")) {
			if(StringUtil.isBlank(inputValue) || StringUtil.isIntInRange1To300(inputValue)){
				
			}else{
				showToast(getString(R.string.input_corrent) + getString(R.string.height));
				return;
			}
		} else if (key.equals("weight")) {
			if(StringUtil.isBlank(inputValue) || StringUtil.isFloatInRange1To300(inputValue)){
				
			}else{
				showToast(getString(R.string.input_corrent) + getString(R.string.weight));
				return;
			}
			// Weight is reformatted with "###.0" only after it passes the range check.
			inputValue = StringUtil.formatDecimal(inputValue, "###.0");
		}
		
		// Trimming happens after the checks, so the checks see the untrimmed text.
		inputValue = inputValue.trim();
		
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("cardId", cardId + ""));
		list.add(new RequestParameter(key, inputValue));
		// Remark names go to their own endpoint; all other keys use the general card-update
		// endpoint, both with request code 1.
		if (key.equals("remarkName")) {
			startHttpRequst("POST", AppConfig.modifyCardRemarkNameUrl, list,
					true, 1, true, true);
		} else {
			startHttpRequst("POST", AppConfig.modifyCardUrl, list, true, 1,
					true, true);
		}
		
	}
	
	private void setVideoData(String price) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("servicePriceVideo", price));
		startHttpRequst("POST", AppConfig.modifyVideoPriceUrl, list, true, 3,
				true, true);
	}
	
	/**
	 * The video price is only checked for being non-empty; the editor's number input type and
	 * 4-character cap limit what can be typed.
	 */
	private void submitVideoData() {
		if (!TextUtils.isEmpty(key)) {
			inputValue = contentOneEdit.getEditableText().toString();
			if (TextUtils.isEmpty(inputValue)) {
				showToast(R.string.medicalsetting_service_price_null,
						Toast.LENGTH_SHORT);
			} else {
				setVideoData(inputValue);
			}
		}
	}
	
}
