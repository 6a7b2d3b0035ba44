/*
 * Shows one medication's detail screen with three tabs (info, related inquiries, related
 * medications) and a follow toggle in the title bar. onCreate reads the "id" extra and requests
 * the detail. When that response is valid, the info tab is filled and loadData fires the two
 * related-list requests. Every response arrives in onCallback keyed by request code; the parsed
 * related-list JSON is kept in fields so onClick can choose list or tip visibility when a tab is
 * picked. Both follow buttons send the same request code with a different opt, and
 * attentionPending blocks a second request until the callback or onPause clears it.
 */
package com.weltanex.android.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.InquiryAdapter5;
import com.weltanex.android.app.adapter.MedicationAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Illness;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.model.Medication;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.MedicationDetailJson;
import com.weltanex.android.app.protocol.json.MedicationRefListJson;
import com.weltanex.android.app.protocol.json.RelevantInquiryJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.List;

public class DrugDetailActivity extends CommonTitleActivity implements
		View.OnClickListener {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "DrugDetailActivity";

	/**
	 * onCallback routes responses by these request codes, so each must stay distinct.
	 */
	private static final int REQUEST_DRUGDETAIL = 8;// 药品详情
	private static final int REQUEST_SEARCH_ADDATTENTION = 9;
	private static final int REQUEST_REALTE_ILLNESS_INQUIRY = 11;// 刷新 相关的咨询
	private static final int REQUEST_REALTE_DRUG = 12;
	/**
	 * Taken from the "id" extra and sent in every request, rather than any id inside medication.
	 */
	int medicationId;
	/**
	 * Null until a detail response carries content; the follow buttons do nothing while it is
	 * null, and its isAttention is flipped locally after each follow response.
	 */
	Medication medication;
	InquiryAdapter5 inquiryAdapter;
	MedicationAdapter drugAdapter;
	/**
	 * Set when a follow request is sent and cleared in onCallback and onPause, so repeated taps
	 * cannot queue duplicate requests.
	 */
	boolean attentionPending = false;

	private View infoLay;
	private View inquiryLay;
	private View drugLay;
	private View mSelectLine;

	private TextView scqy; // 生产企业
	private TextView yplb;// 药品类别
	private TextView bzgg;// 包装规格
	private TextView pzwh;// 批准文号
	private AutoLineLayout zzjb;// 主治疾病
	private TextView zzgn;// 作用功能
	private TextView yfyl;// 药方用量
	private TextView drugName;// 药品名称
	private TextView inquiryListTip;
	private TextView drugListTip;
	private ListView inquiryListView;
	private ListView drugListView;
	private Button inquiryBtn;
	/**
	 * Kept after parsing so onClick can re-check list contents when a tab is chosen; both stay
	 * null until their response parses.
	 */
	MedicationRefListJson medicationRefListJson=null;
	RelevantInquiryJson relevantInquiryJson=null;
	private void initViews() {
		
		infoLay = findViewById(R.id.info_lay);
		inquiryLay = findViewById(R.id.relate_inquiny_lay);
		drugLay = findViewById(R.id.relate_drug_lay);
		inquiryListTip=(TextView) findViewById(R.id.listTip);
		drugListTip=(TextView) findViewById(R.id.drugListTip);
		inquiryListView=(ListView) findViewById(R.id.relate_inquiny);
		mSelectLine = findViewById(R.id.select_line);
		drugListView=(ListView) findViewById(R.id.relate_drug);
		findViewById(R.id.drug_info_view).setOnClickListener(this);
		findViewById(R.id.relate_illness_view).setOnClickListener(this);
		findViewById(R.id.relate_drug_view).setOnClickListener(this);

		

		scqy=(TextView) findViewById(R.id.scqy_con);
		yplb=(TextView) findViewById(R.id.yplb_con);
		bzgg=(TextView) findViewById(R.id.bzgg_con);
		pzwh=(TextView) findViewById(R.id.pzwh_con);
		zzjb=(AutoLineLayout) findViewById(R.id.zzjb_con);
		zzgn=(TextView) findViewById(R.id.zzgn_con);
		yfyl=(TextView) findViewById(R.id.yfyl_con);
		drugName=(TextView) findViewById(R.id.search_ill_name);
		inquiryBtn=(Button) findViewById(R.id.search_ill_detail_inquiryBtn);
		inquiryBtn.setOnClickListener(this);
		inquiryListView.setOnItemClickListener(new DrugDetailInquiryClickListener(this));
		drugListView.setOnItemClickListener(new DrugDetailDrugClickListener(this));
		
		
		// Starts the underline at x 0 with a third of the display width, under the first of the
		// three tab views registered above.
		ViewGroup.LayoutParams params = mSelectLine.getLayoutParams();
		params.width = getWindowManager().getDefaultDisplay().getWidth() / 3;
		mSelectLine.setX(0);
		mSelectLine.setLayoutParams(params);
	}

	/**
	 * The argument is only checked for null; both requests use the medicationId field. Each asks
	 * for page 1 with 100 rows, so at most the first 100 related items are shown.
	 */
	public void loadData(Medication medication) {
		if (medication == null) {
			return;
		}
		Logger.logDebug(TAG, "---------loadData----------");
		List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
		requestParams.add(new RequestParameter("type", "1"));
		requestParams.add(new RequestParameter("keyId", ""+medicationId));
		requestParams.add(new RequestParameter("rows", "100"));
		requestParams.add(new RequestParameter("page", "1"));
		// The response returns through onCallback as REQUEST_REALTE_ILLNESS_INQUIRY.
		startHttpRequstNew("POST", AppConfig.getMedRelevantInquiryUrl,
				requestParams, REQUEST_REALTE_ILLNESS_INQUIRY, 1,
				600000, false, false, true, false); 
		
		List<RequestParameter> requestParams1 = new ArrayList<RequestParameter>();
		requestParams1.add(new RequestParameter("medicationId", ""+medicationId));
		requestParams1.add(new RequestParameter("rows", "100"));
		requestParams1.add(new RequestParameter("page", "1"));
		// The response returns through onCallback as REQUEST_REALTE_DRUG.
		startHttpRequstNew("POST", AppConfig.getMedicationRefListUrl,
				requestParams1, REQUEST_REALTE_DRUG, 1,
				3600000, false, false, true, false); 
	
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		Logger.logDebug(TAG, "--code=" + requestCode + ";resStatus=" + resStatus);
		Logger.logDebug(TAG, response + "");
		switch (requestCode) {
		case REQUEST_DRUGDETAIL:// 药品详情

			// Only resStatus 1 is parsed; any other status goes to the error branch below.
			if (resStatus == 1) {
				MedicationDetailJson detailJson = gson.fromJson(response,
						MedicationDetailJson.class);
				// medication is assigned before the header check, so content with a header status
				// other than 1 still sets it, although the info tab is not filled.
				medication = detailJson != null ? detailJson.content : null;
				if (detailJson == null || detailJson.content == null
						|| detailJson.header == null
						|| detailJson.header.status != 1) {
					// On an invalid detail both tips show the "no related" text, and loadData is
					// never reached, so the related requests never start.
					inquiryListTip.setText(R.string.no_relate_cousult);
					drugListTip.setText(R.string.no_relate_drug);
					break;
				}
				Logger.logDebug(TAG, "---------sss----------");

				drugName.setText(detailJson.content.medicationName);
				// Blank fields are skipped, leaving the layout's own text; non-blank ones are
				// rendered as HTML.
				if(!StringUtil.isBlank(detailJson.content.manufacturer)){
					scqy.setText(Html.fromHtml(detailJson.content.manufacturer));
				}
				if(!StringUtil.isBlank(detailJson.content.wrapSpeciafication)){
					bzgg.setText(Html.fromHtml(detailJson.content.wrapSpeciafication));
				}
				if(!StringUtil.isBlank(detailJson.content.batchNumber)){
					pzwh.setText(Html.fromHtml(detailJson.content.batchNumber));
				}
				if(!StringUtil.isBlank(detailJson.content.type)){
					yplb.setText(Html.fromHtml(detailJson.content.type));
				}
				// Existing chips are removed first, so a repeated detail callback does not
				// duplicate them.
				zzjb.removeAllViews();
				LayoutInflater child = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ArrayList<Illness> illnessList = detailJson.content.illnessList;
				if (illnessList != null && illnessList.size() > 0) {
					for (Illness i : illnessList) {
						View view = child.inflate(R.layout.self_item, null);
						TextView tv = (TextView) view
								.findViewById(R.id.name);
						tv.setText(i.illnessName);
						// The illness id in the tag is what DrugDetailIllnessClickListener
						// receives from the tapped view.
						tv.setTag(i.illnessId);
						tv.setOnClickListener(new DrugDetailIllnessClickListener(
								DrugDetailActivity.this));
						zzjb.addView(view);
					}
					zzjb.invalidate();
				}
				// When isAttention is 1, the right button (labelled cancel in onCreate) is shown
				// and the right view is hidden; any other value gives the reverse.
				if (detailJson.content.isAttention == 1) {
					setRightButtonVisible(true);
					setRightView(false);
				} else {
					setRightButtonVisible(false);
					setRightView(true);
				}
				if(!StringUtil.isBlank(detailJson.content.functionOfCure)){
					zzgn.setText(Html.fromHtml(detailJson.content.functionOfCure));
				}
				if(!StringUtil.isBlank(detailJson.content.dosage)){
					yfyl.setText(Html.fromHtml(detailJson.content.dosage));
				}
				// The related lists are requested only after a valid detail has been shown.
				loadData(medication);
			}else{
				// A failed request puts the same network message in both tips and also shows it as
				// a toast.
				inquiryListTip.setText(NetErrorMessages.getErrorMessage());
				drugListTip.setText(NetErrorMessages.getErrorMessage());
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		case REQUEST_SEARCH_ADDATTENTION:
			// Cleared before parsing so the next tap works whatever the outcome.
			attentionPending = false;
			try {
				// baseJson is an inherited field; a parse exception is only printed, and the check
				// below then sees whatever baseJson already holds.
				baseJson = gson.fromJson(response,
						BaseJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (baseJson != null && baseJson.header != null
					&& baseJson.header.status == 1) {
				// The toggle follows the current local state, not the opt that was sent. For
				// example, isAttention 0 becomes 1 after success, the cancel button appears and
				// the success toast shows; unfollowing shows no toast.
				if (medication.isAttention == 1) {
					setRightButtonVisible(false);
					setRightView( true);
					medication.isAttention = 0;
				} else {
					setRightButtonVisible(true);
					setRightView( false);
					medication.isAttention = 1;
					showToast(R.string.attention_success);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_REALTE_ILLNESS_INQUIRY:// 刷新 相关的咨询
			// On failure the tip shows the network message in place of the list; return has the
			// same effect as break here because nothing follows the switch.
			if (resStatus != 1) {
				Logger.logDebug(TAG, "--------inquiryListTip "+NetErrorMessages.getErrorMessage());
				inquiryListTip.setText(NetErrorMessages.getErrorMessage());
				inquiryListTip.setVisibility(View.VISIBLE);
				inquiryListView.setVisibility(View.GONE);
				return;
			}
			// Any exception while parsing or binding is swallowed, leaving the views as they were.
			try {
			relevantInquiryJson = gson.fromJson(response,
					RelevantInquiryJson.class);
			if (relevantInquiryJson != null && relevantInquiryJson.content != null) {
				ArrayList<Inquiry> inquiries=relevantInquiryJson.content.inquiryList;
				if (inquiries != null && inquiries.size() > 0) {
					// The adapter is created once on the first non-empty response and reused
					// afterwards.
					if (inquiryAdapter == null) {
						inquiryAdapter = new InquiryAdapter5(this);
						inquiryListView.setAdapter(inquiryAdapter);
					}
					inquiryAdapter.inquiries = inquiries;
					inquiryAdapter.notifyDataSetChanged();
					inquiryListView.setVisibility(View.VISIBLE);
					inquiryListTip.setVisibility(View.GONE);
					// break skips the empty-state lines below. List visibility for the non-empty
					// case is set here and again when the tab is selected in onClick.
					break;
				}
			}
			// Reached when the response, its content or its list is null or empty.
			inquiryListView.setVisibility(View.GONE);
			inquiryListTip.setText(R.string.no_relate_cousult);
			inquiryListTip.setVisibility(View.VISIBLE);
			}catch (Exception e) {
			}
			break;
		case REQUEST_REALTE_DRUG:// 刷新 相关的药品
			// Same failure handling as the inquiry case, applied to the drug list and tip.
			if (resStatus != 1) {
				Logger.logDebug(TAG, "--------drugListTip "+NetErrorMessages.getErrorMessage());
				drugListTip.setText(NetErrorMessages.getErrorMessage());
				drugListTip.setVisibility(View.VISIBLE);
				drugListView.setVisibility(View.GONE);
				return;
			}
			// Same parse and empty rules as the inquiry case; exceptions are swallowed.
			try {
			medicationRefListJson = gson.fromJson(response,
					MedicationRefListJson.class);
			if (medicationRefListJson != null && medicationRefListJson.content != null) {
				ArrayList<Medication> medications=medicationRefListJson.content.medicationList;
				if (medications != null && medications.size() > 0) {
					if (drugAdapter == null) {
						drugAdapter = new MedicationAdapter(this);
						drugListView.setAdapter(drugAdapter);
					}
					// The adapter from the first non-empty response is reused with each new list.
					drugAdapter.setMedications(medications);
					drugAdapter.notifyDataSetChanged();
					drugListView.setVisibility(View.VISIBLE);
					drugListTip.setVisibility(View.GONE);
					break;
				}
			}
			drugListView.setVisibility(View.GONE);
			drugListTip.setText(R.string.no_relate_drug);
			drugListTip.setVisibility(View.VISIBLE);
			}catch (Exception e) {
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
		case R.id.drug_info_view:
			// Each tab case shows exactly one of the three layouts and moves the underline to the
			// tapped view.
			infoLay.setVisibility(View.VISIBLE);
			inquiryLay.setVisibility(View.GONE);
			drugLay.setVisibility(View.GONE);
			resetLine(v);
			break;
		case R.id.relate_illness_view:
			infoLay.setVisibility(View.GONE);
			inquiryLay.setVisibility(View.VISIBLE);
			drugLay.setVisibility(View.GONE);
			// Visibility is worked out again from the stored response. When nothing was parsed or
			// the list is null, the tip is shown with whatever text it already has, such as an
			// earlier error message.
			if (relevantInquiryJson != null && relevantInquiryJson.content != null) {
				ArrayList<Inquiry> inquiries = relevantInquiryJson.content.inquiryList;
				if (inquiries != null) {
					if(inquiries.size()<=0){
						inquiryListView.setVisibility(View.GONE);
						inquiryListTip.setText(R.string.no_relate_cousult);
						inquiryListTip.setVisibility(View.VISIBLE);
					}else{
						inquiryListView.setVisibility(View.VISIBLE);
						inquiryListTip.setVisibility(View.GONE);
					}
				}else{
					inquiryListView.setVisibility(View.GONE);
					inquiryListTip.setVisibility(View.VISIBLE);
				}
			}else{
				inquiryListView.setVisibility(View.GONE);
				inquiryListTip.setVisibility(View.VISIBLE);
			}
			resetLine(v);
			break;
		case R.id.search_ill_detail_inquiryBtn:
			// Starts the inquiry screen with no extras, so the medication is not passed along.
			Intent intent=new Intent(DrugDetailActivity.this,CreateInquiryActivity.class);
			startActivity(intent);
			break;
		case R.id.relate_drug_view:
			infoLay.setVisibility(View.GONE);
			inquiryLay.setVisibility(View.GONE);
			drugLay.setVisibility(View.VISIBLE);
			// Same rules as the inquiry tab, applied to the stored medication list.
			if (medicationRefListJson != null && medicationRefListJson.content != null) {
				ArrayList<Medication> medications=medicationRefListJson.content.medicationList;
				if (medications != null) {
					if(medications.size()<=0){
						drugListView.setVisibility(View.GONE);
						drugListTip.setText(R.string.no_relate_drug);
						drugListTip.setVisibility(View.VISIBLE);
					}else{
						drugListView.setVisibility(View.VISIBLE);
						drugListTip.setVisibility(View.GONE);
					}
				}else{
					drugListView.setVisibility(View.GONE);
					drugListTip.setVisibility(View.VISIBLE);
				}
			}else{
				drugListView.setVisibility(View.GONE);
				drugListTip.setVisibility(View.VISIBLE);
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
		setContentView(R.layout.search_drug_detail);
		loadTitileView();
		setRightViewText(R.string.attention);
		setRightText(R.string.cancel_attention);

		setHeaderTitle(R.string.self_com_drug);
		// These defaults show the follow control until the detail response reports the real
		// isAttention.
		setRightButtonVisible(false);// 默认状态的取消关注隐藏
		setRightView(true);// 默认状态显示加号
		setRightIconImage(R.drawable.add_icon);// 加号改变
		initViews();
		Intent intent = this.getIntent();
		// Without the extra the id is 0, and the detail request is still sent with medicationId
		// "0".
		medicationId = intent.getIntExtra("id", 0);
		List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
		requestParams.add(new RequestParameter("medicationId", ""+medicationId));
		// The result is handled in the REQUEST_DRUGDETAIL branch of onCallback.
		startHttpRequstNew("POST", AppConfig.getMedicationDetailUrl,
				requestParams, REQUEST_DRUGDETAIL, 1, 0,
				false, false, true, true); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the guard here allows a new follow request after returning, even if the earlier
		// callback never arrived.
		attentionPending = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRightButtonClickListener(View v) {

		// This is the button shown when isAttention is 1, and it sends opt "0"; the response
		// toggles the state in onCallback.
		if (!attentionPending && medication != null) {
			attentionPending = true;
			List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
			requestParams.add(new RequestParameter("targetId", ""+medicationId));
			requestParams.add(new RequestParameter("type", "1"));
			requestParams.add(new RequestParameter("opt", "0"));
			startHttpRequst("POST", AppConfig.doAttentionOptUrl, requestParams,
					false, REQUEST_SEARCH_ADDATTENTION, true, true);
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		// This view is shown when isAttention is not 1, and it sends opt "1" under the same
		// request code as the button.
		if (!attentionPending && medication != null) {
			attentionPending = true;
			List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
			requestParams.add(new RequestParameter("targetId", ""+medicationId));
			requestParams.add(new RequestParameter("type", "1"));
			requestParams.add(new RequestParameter("opt", "1"));
			startHttpRequst("POST", AppConfig.doAttentionOptUrl, requestParams,
					false, REQUEST_SEARCH_ADDATTENTION, true, true);
		}
	}

	/**
	 * Copies the tapped tab's width and x position to the underline; before layout getWidth
	 * returns 0, which would collapse the line.
	 */
	public void resetLine(View view) {
		ViewGroup.LayoutParams params = mSelectLine.getLayoutParams();
		params.width = view.getWidth();
		mSelectLine.setX(view.getX());
		mSelectLine.setLayoutParams(params);
		mSelectLine.setVisibility(View.VISIBLE);
	}

}
