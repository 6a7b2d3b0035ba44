/*
 * Menu of the user's followed categories: initViews makes the activity the click listener of seven
 * rows, and onClick maps the tapped row's id to the activity it starts.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

public class AttentionActivity extends CommonTitleActivity {
	RelativeLayout advisoryLayout;
	RelativeLayout medicalStaffLayout;
	RelativeLayout cinyiInquiryRoomLayout;
	RelativeLayout specialistConsultingRoomLayout;

	RelativeLayout commonDrugLayout;
	RelativeLayout commonDiseasesLayout;
	RelativeLayout commonSymptomsLayout;

	/**
	 * Number recorded for the last tapped row. It is not put into the Intent, which
	 * goManagerActivity builds from the target class alone.
	 */
	private int attTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.myattention );
		initViews();
	}

	/**
	 * Starts the target with a plain explicit Intent, so each target screen opens with no extras.
	 */
	private void goManagerActivity(Class< ? > clz) {
		startActivity( new Intent( AttentionActivity.this, clz ) );
	}

	private void initViews() {
		this.loadTitileView();
		setHeaderTitle( R.string.mycinyi_myattention );
		advisoryLayout = (RelativeLayout) findViewById( R.id.rl_advisory );
		medicalStaffLayout = (RelativeLayout) findViewById( R.id.rl_medical_staff );
		cinyiInquiryRoomLayout = (RelativeLayout) findViewById( R.id.rl_cinyi_inquiry_room );
		specialistConsultingRoomLayout = (RelativeLayout) findViewById( R.id.rl_specialist_consulting_room );

		commonDrugLayout = (RelativeLayout) findViewById( R.id.rl_common_drug );
		commonDiseasesLayout = (RelativeLayout) findViewById( R.id.rl_common_diseases );
		commonSymptomsLayout = (RelativeLayout) findViewById( R.id.rl_common_symptoms );

		advisoryLayout.setOnClickListener( this );
		medicalStaffLayout.setOnClickListener( this );
		cinyiInquiryRoomLayout.setOnClickListener( this );
		specialistConsultingRoomLayout.setOnClickListener( this );

		commonDrugLayout.setOnClickListener( this );
		commonDiseasesLayout.setOnClickListener( this );
		commonSymptomsLayout.setOnClickListener( this );
	}

	@Override
	public void onClick(View v) {
		// The parent's click handling runs first, then the row id picks the target, and ids not
		// listed fall through to default.
		super.onClick( v );
		switch( v.getId() ) {
			// The advisory and medical staff rows both record 0, and the other rows record 2 to 6.
			case R.id.rl_advisory:
				attTag = 0;
				goManagerActivity( AdvisoryActivity.class );
				break;
			case R.id.rl_medical_staff:
				attTag = 0;
				goManagerActivity( MedicineActivity.class );
				break;
			case R.id.rl_cinyi_inquiry_room:
				attTag = 5;
				goManagerActivity( CinyiInwuiryActivity.class );
				break;
			case R.id.rl_specialist_consulting_room:
				attTag = 6;
				goManagerActivity( SpecialistActivity.class );
				break;
			case R.id.rl_common_drug:
				attTag = 2;
				goManagerActivity( MedicalActivity.class );
				break;
			case R.id.rl_common_diseases:
				attTag = 3;
				goManagerActivity( IllnessActivity.class );
				break;
			case R.id.rl_common_symptoms:
				attTag = 4;
				goManagerActivity( SymptomActivity.class );
				break;
			default:
				break;
		}
	}

}
