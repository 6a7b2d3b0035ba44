/*
 * Collects a new card's details in a form, posts them to the create-card endpoint, and on success
 * opens the card's info screen with the returned card id. onCreate binds the text fields and the
 * tappable rows: birthday opens a date dialog, gender and blood open a bottom wheel popup, and
 * relation opens a TitlePicker that reports back through setTitle. The "complete" title button
 * runs submitData, which checks the fields in a fixed order, stops at the first failure with a
 * toast, and sends request code 1, handled in onCallback. The calendar, date format, wheel, popup
 * and titleType sit in package-visible fields, and each listener object is given this activity.
 */
package com.weltanex.android.app.activity.card;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CreateCardJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.OnTitleSetListener;
import com.weltanex.android.app.widget.TitlePicker;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;
import com.weltanex.android.app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateCardActivity extends CommonTitleActivity implements
		OnTitleSetListener {
	
	private static final long serialVersionUID = 1L;
	
	String logTag = "CreateCardActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_card_main);
		loadTitileView();
		mTitle.setText(R.string.create_weltanex_catd);
		setRightView();
		setRightText(R.string.complete);
		
		// Both are created in onCreate, so they exist before any row can be tapped;
		// showPickerDialog reads c.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		c = Calendar.getInstance();
		cardNameEdit = (EditText) findViewById(R.id.card_name);
		heightEdit = (EditText) findViewById(R.id.height);
		weightEdit = (EditText) findViewById(R.id.weight);
		allergyEdit = (EditText) findViewById(R.id.allergy);
		familyHistoryEdit = (EditText) findViewById(R.id.family_history);
		diseaseEdit = (EditText) findViewById(R.id.history_disease);
		
		birthLay = findViewById(R.id.birthday_lay);
		genderLay = findViewById(R.id.gender_lay);
		bloodLay = findViewById(R.id.blood_lay);
		
		// The activity is the click listener for every row, and onClick tells the rows apart by
		// view id.
		birthLay.setOnClickListener(this);
		genderLay.setOnClickListener(this);
		bloodLay.setOnClickListener(this);
		
		birthdayTxt = (TextView) findViewById(R.id.birthday);
		genderTxt = (TextView) findViewById(R.id.gender);
		bloodTxt = (TextView) findViewById(R.id.blood);
		relationTxt = (TextView) findViewById(R.id.relation);
		
		findViewById(R.id.relation_lay).setOnClickListener(this);
		
		// Each watcher is constructed with this activity.
		heightEdit.addTextChangedListener(new CreateCardPriceWatcher(this));
		
		weightEdit.addTextChangedListener(new CreateCardDescWatcher(this));
		
		cardNameEdit.requestFocus();
		
	}
	
	/**
	 * Type codes passed to selecTitlePopWindow and kept in titleType; initTitleDatas compares
	 * against them to choose the wheel items. They are static and not final, so every instance
	 * shares them.
	 */
	static int genderType = 1;
	static int bloodType = 2;
	
	EditText cardNameEdit, heightEdit, weightEdit, allergyEdit, familyHistoryEdit, diseaseEdit;
	
	TextView birthdayTxt, genderTxt, bloodTxt, relationTxt;
	
	View birthLay, genderLay, bloodLay;
	
	/**
	 * Wheel choices in display order. submitData does not read these arrays; it compares the
	 * gender text with R.string.man.
	 */
	String[] gendeOp = {"女", "男"};
	String[] bloodOp = {"A", "B", "AB", "O"};
	/**
	 * -1 means no relation was picked. submitData sends a relation only when this is 0 or more, as
	 * the index plus one; for example, picking index 2 sends "3".
	 */
	int relationItemIndex = -1;
	
	DatePickerDialog datePickerDialog;
	Calendar c;
	SimpleDateFormat sdf;
	
	/**
	 * Callback for the birthday dialog, created with this activity when the instance is
	 * initialized.
	 */
	private DatePickerDialog.OnDateSetListener mCalendarListener
			= new CreateCardDateListener(this);
	PopupWindow popupWindow;
	WheelView wheelView;
	/**
	 * Set by selecTitlePopWindow before the popup opens, so it records whether the current wheel
	 * lists genders or blood groups.
	 */
	int titleType;
	
	/**
	 * A type matching neither code leaves the adapter as it was; in every case the wheel is reset
	 * to its first item.
	 */
	private void initTitleDatas(int type) {
		//一级列表
		if (type == genderType) {
			wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, gendeOp));
		} else if (type == bloodType) {
			wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, bloodOp));
		}
		wheelView.setCurrentItem(0);
	}
	
	/**
	 * 单级Wheel选择器弹窗
	 *
	 * @param view
	 */
	private void selecTitlePopWindow(View view, int type) {
		titleType = type;
		// Each call inflates a new layout and builds a new wheel and popup, replacing the previous
		// wheelView and popupWindow references.
		final View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_title, null);
		contentView.findViewById(R.id.layout).setOnClickListener(new CreateCardDismissListener(this));
		wheelView = (WheelView) contentView.findViewById(R.id.id_title_one_level);
		TextView confirmTxt = (TextView) contentView.findViewById(R.id.btn_confirm_title);
		// 设置所有值
		initTitleDatas(type);
		// 设置可见条目数量
		wheelView.setVisibleItems(5);
		confirmTxt.setOnClickListener(new CreateCardOptionListener(this));
		// Full width and as tall as its content. It is focusable, has a non-null background and is
		// outside-touchable, so a touch outside the popup can dismiss it.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 设置好参数之后再show
		popupWindow.update();
		
		// Shown at the bottom of the window that holds the tapped row.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	private void showPickerDialog() {
		// The dialog opens on the date held in c. Calendar months are 0-based, which matches what
		// DatePickerDialog expects.
		datePickerDialog = new DatePickerDialog(this, mCalendarListener, c
				.get(Calendar.YEAR), c.get(Calendar.MONTH), c
				.get(Calendar.DAY_OF_MONTH));
		// Capping at the current time stops a birthday in the future from being picked.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.setCanceledOnTouchOutside(false);
		datePickerDialog.show();
	}
	
	/**
	 * Only request code 1 is handled. When resStatus is 1, the body is parsed as CreateCardJson,
	 * and navigation happens only when its header status is 1.
	 */
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// requestCode 1 is the code passed by submitData.
		switch (requestCode) {
			case 1:
				if (resStatus == 1) {
					CreateCardJson json = gson.fromJson(response, CreateCardJson.class);
					if (json != null) {
						if (null != json && null != json.header && json.header.status == 1) {
							Intent intent = new Intent(CreateCardActivity.this,
									CardInfoActivity.class);
							intent.putExtra("cardId", json.content.cardId);
							startActivity(intent);
							// Finishing means pressing back on the card info screen does not
							// return to the filled-in form.
							finish();
						}
					}
					
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
			case R.id.birthday_lay:
				DeviceUtil.hideKeyboard(this);
				// Every tap resets c to 1986-01-01, so the dialog always opens on that date.
				Date date = DateUtil.parseDate("1986-1-1");
				c.setTime(date);
				showPickerDialog();
				break;
			case R.id.gender_lay:
			
				DeviceUtil.hideKeyboard(this);
				selecTitlePopWindow(v, genderType);
				break;
			case R.id.relation_lay:
				// The picker receives this activity as its OnTitleSetListener; the chosen item
				// comes back through setTitle.
				new TitlePicker(v, getApplicationContext(), this,
						getResources().getStringArray(R.array.relation_arr));
				break;
			case R.id.blood_lay:
				DeviceUtil.hideKeyboard(this);
				selecTitlePopWindow(v, bloodType);
				break;
		}
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		submitData();
	}
	
	@Override
	public void setTitle(int index, String title) {
		// The index is kept for submitData, and the text is shown in the relation row.
		relationItemIndex = index;
		relationTxt.setText(title);
	}
	
	/**
	 * Check order: the card name is required and must pass matchesRuleFive; birthday and gender
	 * are required; height and weight may be blank but otherwise must be in range; allergy, family
	 * history and disease may be blank but otherwise must pass isBlankOrMatches. The first failure
	 * shows a toast and returns without sending.
	 */
	public void submitData() {
		String cardNameString = cardNameEdit.getEditableText().toString();
		
		if (StringUtil.isBlank(cardNameString)) {
			showToast(getString(R.string.please_input) + getString(R.string.card_name));
			return;
		} else if (!StringUtil.matchesRuleFive(cardNameString)) {
			showToast(getString(R.string.input_corrent) + getString(R.string.card_name));
			return;
		}
		
		String birthdayString = birthdayTxt.getText().toString();
		if (StringUtil.isBlank(birthdayString)) {
			showToast(getString(R.string.please_input) + getString(R.string.birthday_txt));
			return;
		}
		
		String genderString = genderTxt.getText().toString();
		if (StringUtil.isBlank(genderString)) {
			showToast(getString(R.string.please_input) + getString(R.string.modify_gender));
			return;
		}
		// Gender code: 1 when the text equals R.string.man, and 0 for any other non-blank text.
		int gender = 1;
		
		if (genderString.equals(getString(R.string.man))) {
			gender = 1;
		} else {
			gender = 0;
		}
		
		String heightString = heightEdit.getText().toString();
		// A blank height is allowed and is sent as an empty string.
		if (!StringUtil.isBlank(heightString) && !StringUtil.isIntInRange1To300(heightString)) {
			showToast(getString(R.string.input_corrent) + getString(R.string.height));
			return;
		}
		
		String weightString = weightEdit.getText().toString();
		if (!StringUtil.isBlank(weightString) && !StringUtil.isFloatInRange1To300(weightString)) {
			showToast(getString(R.string.input_corrent) + getString(R.string.weight));
			return;
		}
		
		// The birthday is sent as epoch milliseconds, parsed from the yyyy-MM-dd text shown in
		// birthdayTxt.
		long birth = DateUtil.parseToMillis(birthdayString, "yyyy-MM-dd");
		Logger.logDebug(logTag, "---birthday=" + birthdayString + ";bir=" + birth);
		
		// Blood group is not validated, and it is sent empty if nothing was chosen.
		String bloodString = bloodTxt.getText().toString();
		String allergyString = allergyEdit.getEditableText().toString();
		
		if (!StringUtil.isBlank(allergyString) && !StringUtil.isBlankOrMatches(allergyString)) {
			showToast(R.string.emoji_error);
			return;
		}
		
		String familyHistoryString = familyHistoryEdit.getEditableText().toString();
		
		if (!StringUtil.isBlank(familyHistoryString) && !StringUtil.isBlankOrMatches(familyHistoryString)) {
			showToast(R.string.emoji_error);
			return;
		}
		
		String diseaseString = diseaseEdit.getEditableText().toString();
		
		if (!StringUtil.isBlank(diseaseString) && !StringUtil.isBlankOrMatches(diseaseString)) {
			showToast(R.string.emoji_error);
			return;
		}
		
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("cardName", cardNameString));
		list.add(new RequestParameter("birthday", birth + ""));
		list.add(new RequestParameter("gender", gender + ""));
		list.add(new RequestParameter("height", heightString));
		// Weight is passed through formatDecimal with the pattern "###.0" before it is sent.
		list.add(new RequestParameter("weight",
				StringUtil.formatDecimal(weightString, "###.0")));
		list.add(new RequestParameter("bloodGroup", bloodString));
		list.add(new RequestParameter("allergy", allergyString));
		if (relationItemIndex >= 0) {
			list.add(new RequestParameter("relation", (relationItemIndex + 1) + ""));
		}
		list.add(new RequestParameter("familyHistory", familyHistoryString));
		list.add(new RequestParameter("medicalHistory", diseaseString));
		
		// Request code 1 sends the response to case 1 in onCallback.
		startHttpRequst("POST", AppConfig.createCardUrl, list, true, 1, true, true);
	}
}
