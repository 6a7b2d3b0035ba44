/*
 * Shows the details of one symptom, whose id comes from the Intent extra "id". onCreate posts that
 * id to the detail endpoint. On success, onCallback fills the text fields, checkup chips, related
 * illness grid and follow state, and only then sends a second request for related inquiries. The
 * right button and right view send follow and unfollow requests, and the requesting flag keeps a
 * second toggle from going out while one is pending. Two tabs switch between the detail and
 * inquiry panels, and resetLine moves the underline beneath the tab that was tapped.
 */
package com.weltanex.android.app.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.IllnessAdapter;
import com.weltanex.android.app.adapter.InquiryAdapter5;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Checkup;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.model.Symptom;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.RelevantInquiryJson;
import com.weltanex.android.app.protocol.json.SymptomDetailJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.List;

public class SymptomDetailActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "SymptomDetailActivity";
	/**
	 * These request codes route each reply in onCallback: symptom detail, follow toggle and
	 * related inquiries.
	 */
	private static final int REQUEST_SEARCH_DETAIL = 8;
	private static final int REQUEST_SEARCH_ADDATTENTION = 9;
	private static final int REQUEST_REALTE_ILLNESS_INQUIRY = 11;

	AutoLineLayout checkupLayout;

	private View illstatusLayout;
	private View inquinyLayout;
	private View mSelectLine;
	private View maybeLay;

	private TextView illname;
	private TextView illstatusTV;
	private TextView inquiryTV;
	private TextView listTip;
	private TextView fbbw_con;
	private TextView jzks_con;
	private TextView zzjs_con;
	private TextView bz_con;
	private TextView zd_con;

	private Button inquiryBtn;

	private ListView relateListView;

	private int symptomId;

	InquiryAdapter5 adapter;

	GridView illnessGrid;

	IllnessAdapter illnessAdapter;

	/**
	 * Holds the last related inquiry reply so the inquiry tab can decide between showing the list
	 * and showing the tip.
	 */
	RelevantInquiryJson relevantInquiry;

	/**
	 * Stays null until a detail reply succeeds, and the follow handlers will not send anything
	 * until it is set.
	 */
	Symptom symptom;

	/**
	 * Set to true when a follow request is sent, and cleared when its reply arrives or in onPause.
	 * While it is true, further taps on the right button or view are ignored.
	 */
	boolean requesting = false;

	private void initViews() {
		illnessGrid = (GridView) findViewById(R.id.illnessGrid);
		relateListView = (ListView) findViewById(R.id.relate_inquiny);
		relateListView.setOnItemClickListener(new SymptomInquiryClickListener(this));
		mSelectLine = findViewById(R.id.select_line);
		illstatusTV = (TextView) findViewById(R.id.search_ill_detatil_illstatusBtn);
		inquiryTV = (TextView) findViewById(R.id.search_ill_detatil_inquiryBtn);
		fbbw_con = (TextView) findViewById(R.id.fbbw_con);
		listTip = (TextView) findViewById(R.id.listTip);
		maybeLay = findViewById(R.id.maybe_lay);
		illstatusTV.setOnClickListener(this);
		inquiryTV.setOnClickListener(this);

		checkupLayout = (AutoLineLayout) findViewById(R.id.cyjc_con);

		jzks_con = (TextView) findViewById(R.id.jzks_con);
		zzjs_con = (TextView) findViewById(R.id.zzjs_con);
		bz_con = (TextView) findViewById(R.id.by_con);
		zd_con = (TextView) findViewById(R.id.zd_con);
		illnessAdapter = new IllnessAdapter(this);
		illnessGrid.setAdapter(illnessAdapter);
		illnessGrid.setOnItemClickListener(new SymptomIllnessClickListener(this));

		illstatusLayout = (View) findViewById(R.id.search_ill_detail_bingzheng);

		inquinyLayout = (View) findViewById(R.id.relate_inquiny_lay);
		// The detail panel starts out visible, so the first tab is the one selected.
		illstatusLayout.setVisibility(View.VISIBLE);

		illname = (TextView) findViewById(R.id.search_ill_name);
		inquiryBtn = (Button) findViewById(R.id.search_ill_detail_inquiryBtn);
		inquiryBtn.setOnClickListener(this);
		// The underline starts at x 0 and half the display width, for example 540 px on a 1080 px
		// screen, which puts it under the first of the two tabs.
		ViewGroup.LayoutParams param = mSelectLine.getLayoutParams();
		param.width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		mSelectLine.setX(0);
		mSelectLine.setLayoutParams(param);
	}

	@Override
	@SuppressLint("InflateParams")
	public void onCallback(String response, int requestCode, int resStatus) {
		switch (requestCode) {
		case REQUEST_SEARCH_DETAIL:
			// If the detail request fails, the error text appears in listTip and the related
			// inquiry request is never sent.
			if (isErrorStatus(resStatus)) {
				relateListView.setVisibility(View.GONE);
				listTip.setText(NetErrorMessages.getErrorMessage());
				listTip.setVisibility(View.VISIBLE);
			} else {
				try {
					SymptomDetailJson mResultModel = gson.fromJson(response,
							SymptomDetailJson.class);
					// content must also be non-null. Otherwise the screen shows only the "no
					// related" tip and no fields are filled.
					if (mResultModel != null && mResultModel.header != null
							&& mResultModel.header.status == 1
							&& mResultModel.content != null) {
						symptom = mResultModel.content;
						illname.setText(mResultModel.content.symptomName);
						ArrayList<Checkup> models = mResultModel.content.checkupList;
						// Removing the old chips first stops a repeated reply from adding
						// duplicates.
						checkupLayout.removeAllViews();
						Logger.logDebug(TAG,
								"----cyjc_con.width=" + checkupLayout.getWidth());
						LayoutInflater mInflater = (LayoutInflater) this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						if (models != null && models.size() > 0) {
							for (int i = 0; i < models.size(); i++) {
								// Each checkup becomes an inflated chip. Its checkupId is stored
								// as the TextView's tag, and each chip gets a click listener built
								// with this activity.
								View v = mInflater.inflate(R.layout.self_item,
										null);
								TextView ContentTextView = (TextView) v
										.findViewById(R.id.name);
								ContentTextView
										.setText(models.get(i).checkupName);
								ContentTextView.setTag(models.get(i).checkupId);
								ContentTextView
										.setOnClickListener(new CheckDetailClickListener(
												this));
								checkupLayout.addView(v);
							}
							checkupLayout.invalidate();
						}
						jzks_con.setText(mResultModel.content.specialty == null
								? ""
								: mResultModel.content.specialty);
						// A literal "null" string for organ is shown as empty, the same as a real
						// null.
						if(mResultModel.content.organ != null && !mResultModel.content.organ.equals("null"))
							fbbw_con.setText(mResultModel.content.organ);
						else
							fbbw_con.setText("");
						// The abstract, cause and diagnosis may hold HTML, so Html.fromHtml
						// renders them. A null value becomes an empty string.
						zzjs_con.setText(mResultModel.content.symptomAbstract == null
								? ""
								: Html
										.fromHtml(mResultModel.content.symptomAbstract));
						bz_con
								.setText(mResultModel.content.cause == null
										? ""
										: Html.fromHtml(mResultModel.content.cause));
						zd_con
								.setText(mResultModel.content.diagnosis == null
										? ""
										: Html.fromHtml(mResultModel.content.diagnosis));
						// With no related illnesses, the whole "maybe" section is hidden instead
						// of showing an empty grid.
						if (mResultModel.content.illnessRef != null
								&& mResultModel.content.illnessRef.size() > 0) {
							illnessAdapter.illnesses = mResultModel.content.illnessRef;
							illnessAdapter.notifyDataSetChanged();
						} else {
							maybeLay.setVisibility(View.GONE);
						}

						// isAttention 1 shows the right button; any other value shows the right
						// view. This matches the onCreate setup, where the button carries the
						// cancel text.
						if (symptom.isAttention == 1) {
							setRightButtonVisible(true);
							setRightView(false);
						} else {
							setRightButtonVisible(false);
							setRightView(true);
						}
						//inquiry
						List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
						paramsList.add(new RequestParameter("type", "4"));
						paramsList.add(new RequestParameter("keyId", ""
								+ symptomId));
						paramsList.add(new RequestParameter("rows", "100"));
						paramsList.add(new RequestParameter("page", "1"));
						startHttpRequstNew("POST",
								AppConfig.getMedRelevantInquiryUrl, paramsList,
								REQUEST_REALTE_ILLNESS_INQUIRY,
								1, 600000,
								false, false, true, false);
					}else{
						listTip.setText(R.string.no_relate_cousult);
						listTip.setVisibility(View.VISIBLE);
						relateListView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case REQUEST_SEARCH_ADDATTENTION:
			// The flag is cleared before parsing, so a reply that fails to parse still allows
			// another toggle.
			requesting = false;
			try {
				// baseJson is an inherited field and not a local. If parsing throws, it keeps
				// whatever it held before.
				baseJson = gson.fromJson(response, BaseJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (baseJson != null && baseJson.header != null
					&& baseJson.header.status == 1) {
				// symptom is not null here because both senders check it. On success the local
				// follow state is flipped, and a toast is shown only when the symptom becomes
				// followed.
				if (symptom.isAttention == 1) {
					setRightButtonVisible(false);
					setRightView(true);
					symptom.isAttention = 0;
				} else {
					setRightButtonVisible(true);
					setRightView(false);
					symptom.isAttention = 1;
					showToast(R.string.attention_success);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}

			break;
		case REQUEST_REALTE_ILLNESS_INQUIRY:
			if (resStatus == 1) {
				try {
					relevantInquiry = gson.fromJson(response, RelevantInquiryJson.class);
					if (relevantInquiry != null
							&& relevantInquiry.content != null) {
						ArrayList<Inquiry> models = relevantInquiry.content.inquiryList;
						if (models != null && models.size() > 0) {
							// The adapter is created once, on the first non-empty reply. Later
							// replies only swap its list.
							if (adapter == null) {
								adapter = new InquiryAdapter5(this);
								relateListView.setAdapter(adapter);
							}
							adapter.inquiries = models;
							adapter.notifyDataSetChanged();
							relateListView.setVisibility(View.VISIBLE);
							listTip.setVisibility(View.GONE);
							// Returning here skips the fallback below, which is reached when the
							// list is null or empty, or when parsing throws.
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listTip.setText(R.string.no_relate_cousult);
				relateListView.setVisibility(View.GONE);
				listTip.setVisibility(View.VISIBLE);
			} else {
				Logger.logDebug(TAG, "--------inquiryListTip "
						+ NetErrorMessages.getErrorMessage());
				listTip.setText(NetErrorMessages.getErrorMessage());
				listTip.setVisibility(View.VISIBLE);
				relateListView.setVisibility(View.GONE);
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
		case R.id.search_ill_detail_inquiryBtn:
			startActivity(new Intent(this, CreateInquiryActivity.class));
			break;
		case R.id.search_ill_detatil_illstatusBtn:
			illstatusLayout.setVisibility(View.VISIBLE);
			inquinyLayout.setVisibility(View.GONE);
			resetLine(v);
			break;
		// Before any related reply has arrived, relevantInquiry is null, so the list is hidden and
		// the tip is shown with whatever text it already had.
		case R.id.search_ill_detatil_inquiryBtn:
			illstatusLayout.setVisibility(View.GONE);
			inquinyLayout.setVisibility(View.VISIBLE);
			if (relevantInquiry != null && relevantInquiry.content != null
					&& relevantInquiry.content.inquiryList != null) {
				if (relevantInquiry.content.inquiryList.size() <= 0) {
					relateListView.setVisibility(View.GONE);
					listTip.setText(R.string.no_relate_cousult);
					listTip.setVisibility(View.VISIBLE);
				} else {
					relateListView.setVisibility(View.VISIBLE);
					listTip.setVisibility(View.GONE);
				}
			} else {
				relateListView.setVisibility(View.GONE);
				listTip.setVisibility(View.VISIBLE);
			}
			resetLine(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_symptom_detail);
		loadTitileView();
		initViews();
		setRightViewText(R.string.attention);
		setRightText(R.string.cancel_attention);
		setHeaderTitle(R.string.symptom);
		// Until the detail reply says otherwise, the right view is shown and the right button is
		// hidden.
		setRightButtonVisible(false);
		setRightView(true);
		setRightIconImage(R.drawable.add_icon);
		// A missing extra gives id 0, which is still sent as the symptomId.
		symptomId = getIntent().getIntExtra("id", 0);
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("symptomId", "" + symptomId));
		startHttpRequstNew("POST", AppConfig.getSymptomDetailUrl, paramsList,
				REQUEST_SEARCH_DETAIL, 1, 0,
				false, false, true, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag on pause lets a new toggle be sent after the user returns, even if an
		// earlier reply is still pending.
		requesting = false;
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// The right button sends opt 0. The right view below sends opt 1. Both use type 4 and the
		// same request code.
		if (!requesting && null != symptom) {
			requesting = true;
			List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
			paramsList.add(new RequestParameter("targetId", "" + symptomId));
			paramsList.add(new RequestParameter("type", "4"));
			paramsList.add(new RequestParameter("opt", "0"));
			startHttpRequst("POST", AppConfig.doAttentionOptUrl, paramsList,
					false, REQUEST_SEARCH_ADDATTENTION, true, true);
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		if (!requesting && null != symptom) {
			requesting = true;
			List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
			paramsList.add(new RequestParameter("targetId", "" + symptomId));
			paramsList.add(new RequestParameter("type", "4"));
			paramsList.add(new RequestParameter("opt", "1"));
			startHttpRequst("POST", AppConfig.doAttentionOptUrl, paramsList,
					false, REQUEST_SEARCH_ADDATTENTION, true, true);
		}
	}

	/**
	 * Matches the underline's width and x to the tapped tab. It uses the view's current measured
	 * width and position, so it only gives the right result after layout.
	 */
	public void resetLine(View v) {
		ViewGroup.LayoutParams param = mSelectLine.getLayoutParams();
		param.width = v.getWidth();
		mSelectLine.setX(v.getX());
		mSelectLine.setLayoutParams(param);
		mSelectLine.setVisibility(View.VISIBLE);
	}
}
