/*
 * Shows a checkup's detail and, on a second tab, the inquiries related to it. onCreate requests
 * the detail. A successful reply fills the name, the introduction and the chip rows, and only then
 * requests the related inquiries, so a failed detail never loads the list. Failures of both
 * requests are shown in the list's tip area. The two tab buttons switch layouts and move a shared
 * underline, and the inquiry button opens CreateInquiryActivity with no extras.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.InquiryAdapter5;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Checkup;
import com.weltanex.android.app.model.Illness;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.model.Symptom;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CheckDetailJson;
import com.weltanex.android.app.protocol.json.RelevantInquiryJson;
import com.weltanex.android.app.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one checkup by its intent "id": its introduction, symptom and illness chips, and a tab of
 * related inquiries that loads after the detail request succeeds.
 */
public class CheckDetailActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;
	private static final int REQUEST_CHECK_DETAIL = 8;
	private static final int REQUEST_RELATE_CHECK_INQUIRY = 11;

	/**
	 * Taken from the "id" extra, 0 when absent; it is sent in both requests.
	 */
	private int checkupId;

	private View infoLayout;
	private View inquiryLayout;
	private View mSelectLine;
	private TextView checkName;
	private TextView abstractText;
	private AutoLineLayout symptomLayout;
	private AutoLineLayout illnessLayout;
	private ListView relateListView;
	private TextView listTip;

	/**
	 * Created on the first non-empty related reply and reused afterwards.
	 */
	InquiryAdapter5 adapter;

	/**
	 * The last parsed related reply.
	 */
	RelevantInquiryJson relevantInquiry;

	private void initViews() {
		checkName = (TextView) findViewById(R.id.search_ill_name);
		abstractText = (TextView) findViewById(R.id.zzjs_con);
		symptomLayout = (AutoLineLayout) findViewById(R.id.search_ill_detail_changjianzhengzhuang_textGV);
		illnessLayout = (AutoLineLayout) findViewById(R.id.zzjb_con);
		infoLayout = findViewById(R.id.search_ill_detail_bingzheng);
		inquiryLayout = findViewById(R.id.relate_inquiny_lay);
		relateListView = (ListView) findViewById(R.id.relate_inquiny);
		relateListView.setOnItemClickListener(new CheckDetailInquiryClickListener(this));
		listTip = (TextView) findViewById(R.id.listTip);
		findViewById(R.id.search_ill_detatil_illstatusBtn).setOnClickListener(this);
		findViewById(R.id.search_ill_detatil_inquiryBtn).setOnClickListener(this);
		findViewById(R.id.search_ill_detail_inquiryBtn).setOnClickListener(this);
		// The info tab is shown first, matching the underline's starting position.
		infoLayout.setVisibility(View.VISIBLE);
		inquiryLayout.setVisibility(View.GONE);
		// The underline starts under the first of the two tabs.
		mSelectLine = findViewById(R.id.select_line);
		ViewGroup.LayoutParams param = mSelectLine.getLayoutParams();
		// Half the display width, for two equal tabs. resetLine later switches to the tapped tab's
		// own width.
		param.width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		mSelectLine.setX(0);
		mSelectLine.setLayoutParams(param);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_check_detail);
		loadTitileView();
		setHeaderTitle(R.string.check_detail);
		initViews();
		checkupId = getIntent().getIntExtra("id", 0);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("checkupId", "" + checkupId));
		// The reply arrives in onCallback under REQUEST_CHECK_DETAIL.
		startHttpRequstNew("POST", AppConfig.getCheckupDetailUrl, params, REQUEST_CHECK_DETAIL, 1, 0, false, false, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		switch (requestCode) {
		case REQUEST_CHECK_DETAIL:
			CheckDetailJson json = null;
			// A parsing error leaves json null and falls into the same path as a bad reply.
			if (!isErrorStatus(resStatus)) {
				try {
					json = gson.fromJson(response, CheckDetailJson.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (json == null || json.header == null || json.header.status != 1 || json.content == null) {
				// A failed request shows the network message. A successful request with an
				// unusable body shows the no-related text. Both appear in the list's tip area.
				showListTip(isErrorStatus(resStatus) ? NetErrorMessages.getErrorMessage() : getString(R.string.no_relate_cousult));
				return;
			}
			Checkup checkup = json.content;
			checkName.setText(checkup.checkUpName);
			abstractText.setText(checkup.Abstract == null ? "" : Html.fromHtml(checkup.Abstract));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Chips carry their id as the tag for the click listeners.
			symptomLayout.removeAllViews();
			if (checkup.symptonList != null) {
				for (Symptom s : checkup.symptonList) {
					View item = inflater.inflate(R.layout.self_item, null);
					TextView t = (TextView) item.findViewById(R.id.name);
					t.setText(s.symptomName);
					// The tag holds symptomId for the click listener.
					t.setTag(s.symptomId);
					t.setOnClickListener(new CheckDetailSymptomClickListener(this));
					symptomLayout.addView(item);
				}
			}
			// Emptied before filling, so a repeated reply does not add the chips twice; a null
			// illnessRef leaves the row empty.
			illnessLayout.removeAllViews();
			if (checkup.illnessRef != null) {
				for (Illness i : checkup.illnessRef) {
					View item = inflater.inflate(R.layout.self_item, null);
					TextView t = (TextView) item.findViewById(R.id.name);
					t.setText(i.illnessName);
					t.setTag(i.illnessId);
					t.setOnClickListener(new CheckDetailIllnessClickListener(this));
					illnessLayout.addView(item);
				}
			}
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			// Type 2, with the checkup id as the key, asks for related inquiries, up to 100 on one
			// page.
			params.add(new RequestParameter("type", "2"));
			params.add(new RequestParameter("keyId", "" + checkupId));
			params.add(new RequestParameter("rows", "100"));
			params.add(new RequestParameter("page", "1"));
			startHttpRequstNew("POST", AppConfig.getMedRelevantInquiryUrl, params, REQUEST_RELATE_CHECK_INQUIRY, 1, 600000, false, false, true, false);
			break;
		case REQUEST_RELATE_CHECK_INQUIRY:
			// Any status other than 1 shows the network message in place of the list.
			if (resStatus != 1) {
				showListTip(NetErrorMessages.getErrorMessage());
				return;
			}
			try {
				relevantInquiry = gson.fromJson(response, RelevantInquiryJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<Inquiry> inquiries = relevantInquiry == null || relevantInquiry.content == null ? null : relevantInquiry.content.inquiryList;
			// A null body, a missing list or zero items all show the no-related text.
			if (inquiries == null || inquiries.size() <= 0) {
				showListTip(getString(R.string.no_relate_cousult));
				return;
			}
			if (adapter == null) {
				adapter = new InquiryAdapter5(this);
				relateListView.setAdapter(adapter);
			}
			// The whole list is replaced, then the list is shown and the tip hidden.
			adapter.inquiries = inquiries;
			adapter.notifyDataSetChanged();
			relateListView.setVisibility(View.VISIBLE);
			listTip.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a message in place of the related list; used both for load failures and for an empty
	 * result.
	 */
	private void showListTip(String text) {
		listTip.setText(text);
		listTip.setVisibility(View.VISIBLE);
		relateListView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_ill_detail_inquiryBtn:
			// No extras are passed, so the new inquiry has no doctor and its specialty is picked
			// on that screen.
			startActivity(new Intent(this, CreateInquiryActivity.class));
			break;
		case R.id.search_ill_detatil_illstatusBtn:
			infoLayout.setVisibility(View.VISIBLE);
			inquiryLayout.setVisibility(View.GONE);
			resetLine(v);
			break;
		case R.id.search_ill_detatil_inquiryBtn:
			infoLayout.setVisibility(View.GONE);
			inquiryLayout.setVisibility(View.VISIBLE);
			resetLine(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the underline under the tapped tab.
	 */
	public void resetLine(View v) {
		ViewGroup.LayoutParams param = mSelectLine.getLayoutParams();
		// The underline takes the tapped tab's width and x position, so it lines up even when the
		// tabs are not exactly half the screen wide.
		param.width = v.getWidth();
		mSelectLine.setX(v.getX());
		mSelectLine.setLayoutParams(param);
	}
}
