/*
 * Shows a patient card's details from the PatientCard passed as the "senyintcard" extra, and lets
 * the user change only its remark name. Tapping the remark row starts ModifyPatientardActivity for
 * USER_CARD_REMAKE_CODE. A RESULT_OK from it updates the view and the card and sets cardModified.
 * Leaving by the back key or the title's left button returns the updated card with RESULT_OK when
 * it was modified, otherwise RESULT_CANCELED.
 */
package com.weltanex.android.app.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.model.PatientCard;
import com.weltanex.android.app.util.DateUtil;

public class PatientCardBaseInfoActivity extends CommonTitleActivity {

	/**
	 * Extra key shared with ModifyPatientardActivity for the returned remark name.
	 */
	public static final String KEY_REMARKNAME = "remarkName";
	private static final long serialVersionUID = 1L;
	public static final int USER_CARD_INFO = 1045;
	public static final int USER_CARD_REMAKE_CODE = 1024;

	int itemMarginRight;

	TextView birthdayView;
	TextView genderView;
	TextView cardNameView;
	TextView remarkNameView;

	TextView heightView;
	TextView weightView;
	TextView bloodGroupView;
	TextView allergyView;
	TextView familyHistoryView;
	TextView medicalHistoryView;
	TextView relationView;

	PatientCard patientCard;

	/**
	 * Set once a remark name edit succeeds; decides whether leaving the screen returns the card.
	 */
	boolean cardModified = false;

	/**
	 * patientCard must be set before this runs; onCreate reads it from the intent before initViews
	 * calls here.
	 */
	private void initData() {
		cardNameView.setText(patientCard.cardName);

		birthdayView.setText(DateUtil.formatTimestamp(patientCard.birthday, DateUtil.datePatterns[1]));
		// Gender 1 shows man; any other value, including 0, shows woman.
		if (patientCard.gender == 1) {
			genderView.setText(R.string.man);
		} else {
			genderView.setText(R.string.woman);
		}
		remarkNameView.setText(patientCard.remarkName);

		if (TextUtils.isEmpty(patientCard.height))
			heightView.setText("");
		else
			heightView.setText("" + patientCard.height + "");

		if (TextUtils.isEmpty(patientCard.weight))
			weightView.setText("");
		else
			weightView.setText("" + patientCard.weight + "");

		bloodGroupView.setText(patientCard.bloodGroup);
		allergyView.setText(patientCard.allergy);

		familyHistoryView.setText(patientCard.familyHistory);

		medicalHistoryView.setText(patientCard.medicalHistory);

		// relation is a one-based index into relation_arr: relation 2 shows entry [1], and 0 or a
		// negative value shows blank.
		if (patientCard.relation > 0) {
			relationView.setText(getResources().getStringArray(R.array.relation_arr)[patientCard.relation - 1]);
		} else {
			relationView.setText("");
		}
	}

	public void initViews() {
		loadTitileView();
		itemMarginRight = getResources().getDimensionPixelSize(R.dimen.card_baseinfo_item_margin_right);
		mTitle.setText(R.string.card_base_info);

		birthdayView = (TextView) findViewById(R.id.birthday);
		genderView = (TextView) findViewById(R.id.gender);
		cardNameView = (TextView) findViewById(R.id.card_name);
		remarkNameView = (TextView) findViewById(R.id.remark_name);

		heightView = (TextView) findViewById(R.id.height);
		weightView = (TextView) findViewById(R.id.weight);
		bloodGroupView = (TextView) findViewById(R.id.blood);
		allergyView = (TextView) findViewById(R.id.allergy);
		familyHistoryView = (TextView) findViewById(R.id.family_history);
		medicalHistoryView = (TextView) findViewById(R.id.history_disease);
		relationView = (TextView) findViewById(R.id.relation);

		findViewById(R.id.remark_name_lay).setOnClickListener(this);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful remark edit is applied. The new name replaces both the shown text and
		// the card field, so the card returned on exit carries it.
		if (requestCode == USER_CARD_REMAKE_CODE && resultCode == RESULT_OK) {
			String remakeName = data.getStringExtra(PatientCardBaseInfoActivity.KEY_REMARKNAME);
			remarkNameView.setText(remakeName);
			patientCard.remarkName = remakeName;
			cardModified = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_base_card_main);
		patientCard = (PatientCard) getIntent().getSerializableExtra("senyintcard");
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Passes the card id and current remark name so the edit screen can prefill the name and
		// submit with the id.
		if (v.getId() == R.id.remark_name_lay) {
			Intent intent = new Intent(this, ModifyPatientardActivity.class);
			intent.putExtra("cardId", patientCard.cardId);
			intent.putExtra("name", patientCard.remarkName);
			startActivityForResult(intent, USER_CARD_REMAKE_CODE);
		} else if(v.getId()==R.id.title_left_button){
			if(cardModified){
				Intent intent=new Intent();
				intent.putExtra("senyintcard", patientCard);
				setResult(RESULT_OK, intent);
			}else
			{
				setResult(RESULT_CANCELED);
			}
			finish();
			return;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the left title button, so both exits report the edit the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(cardModified){
				Intent intent=new Intent();
				intent.putExtra("senyintcard", patientCard);
				setResult(RESULT_OK, intent);
			}else
			{
				setResult(RESULT_CANCELED);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
