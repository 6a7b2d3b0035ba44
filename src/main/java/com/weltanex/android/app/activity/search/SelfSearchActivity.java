/*
 * Entry screen for self-service lookup: a banner sized from the screen width and six tappable
 * items. Each tap starts a separate activity through the shared onClick switch. onCreate has to
 * look up top_view before it calls initBannerLay.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryListActivity;
import com.weltanex.android.app.activity.searchmedical.SpecialtyListActivity;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistInquiryActivity;
import com.weltanex.android.app.base.BaseActivity;

public class SelfSearchActivity extends BaseActivity implements View.OnClickListener{
	
	private static final long serialVersionUID = 1L;
	
	private View search_item;
	private View illes_item;
	private View drug_item;
	private View cinyi_view;
	private View search_view;
	private View top_view;
	/**
	 * Sets the banner height to 0.376 of the display width, for example 1080 px wide gives 406.08,
	 * which is cut to 406 px. This needs top_view to be found already, and its layout params must
	 * be RelativeLayout params for the cast to work.
	 */
	public void initBannerLay() {
		// banner height follows the screen width
		float height = 0.376f * getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) top_view.getLayoutParams();
		lay.height = (int) height;
		top_view.setLayoutParams(lay);
		top_view.setBackgroundResource(R.drawable.self_bg_1);
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.selfsearch);
		search_item = findViewById(R.id.search_item);
		illes_item = findViewById(R.id.illes_item);
		drug_item = findViewById(R.id.drug_item);
		search_view = findViewById(R.id.search_lay);
		cinyi_view = findViewById(R.id.cinyi_item);
		// specialist_item is not kept in a field; its listener is attached straight to the
		// looked-up view.
		findViewById(R.id.specialist_item).setOnClickListener(this);
		search_item.setOnClickListener(this);
		illes_item.setOnClickListener(this);
		drug_item.setOnClickListener(this);
		search_view.setOnClickListener(this);
		cinyi_view.setOnClickListener(this);
		top_view = findViewById(R.id.top);
		initBannerLay();
	}

	@Override
	public void onClick(View v) {
		// Each of the six registered ids opens its own activity, and ids not listed here do
		// nothing.
		switch (v.getId()) {
		case R.id.search_lay:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		case R.id.search_item:
			startActivity(new Intent(this,PictureSelfActivity.class));
			break;
		case R.id.illes_item:
			startActivity(new Intent(this,CommonIllnessActivity.class));
			break;
		case R.id.drug_item:
			startActivity(new Intent(this,SpecialtyListActivity.class));
			break;
		case R.id.specialist_item:
			startActivity(new Intent(this,SpecialistInquiryActivity.class));
			break;	
		case R.id.cinyi_item:
			startActivity(new Intent(this,CinyiInquiryListActivity.class));
			break;
		default:
			break;
		}
		// The base class gets the click only after the target activity has been started.
		super.onClick(v);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
