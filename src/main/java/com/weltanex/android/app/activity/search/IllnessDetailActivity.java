/*
 * Shows the details of one illness, fetched by the "id" intent extra, across three switchable
 * sections: illness status, treatment and related inquiries. onCreate sends the detail request,
 * and onCallback dispatches each response by its request code. A successful detail response fills
 * the text views, adds one tag per checkup and per symptom, sets the attention controls, and then
 * sends the related-inquiry request. The two attention controls send a follow or unfollow request,
 * guarded by the shared requesting flag, and the response flips the cached illness's isAttention.
 * onClick switches which section is visible and moves the underline view with resetLine.
 */
package com.weltanex.android.app.activity.search;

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
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Checkup;
import com.weltanex.android.app.model.Illness;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.model.Symptom;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.IllnessDetailJson;
import com.weltanex.android.app.protocol.json.RelevantInquiryJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.List;

public class IllnessDetailActivity extends CommonTitleActivity  implements View.OnClickListener {

	private static final String TAG = "SearchIllDetailActivity";

	private static final long serialVersionUID = 1L;
	/**
	 * Request codes passed to the request helpers and matched again in onCallback, so each
	 * response is handled by the matching branch.
	 */
	private static final int REQUEST_SEARCH_DETAIL = 8;
	private static final int REQUEST_SEARCH_ADDATTENTION = 9;
	private static final int REQUEST_REALTE_ILLNESS_INQUIRY = 11;
	
	/**
	 * Sent as illnessId for the detail request, as targetId for attention requests and as keyId
	 * for the related-inquiry request.
	 */
	private int illessId;

	private View illstatusLayout;
	private View treatmentLayout;

	private TextView illstatusTV;
	private TextView treatmentTV;
	private TextView inquiryTV;

	private TextView illname;
	private TextView binfazheng;
	private TextView bodyTV;
	private TextView remark;
	private TextView precaution;
	private TextView therapyplan;
	private TextView specialty;
	private TextView medicationGV;
	private AutoLineLayout symptomGV;
	private AutoLineLayout checkupGV;
	
	private View relateInquinyLay;
	private ListView relateListView;
	private TextView listTip;
	
	InquiryAdapter5 adapter;

	private Button inquiryBtn;
	private View mSelectLine;

	/**
	 * Last parsed related-inquiry response; onClick reads it when the inquiry section is opened to
	 * choose between showing the list and showing the tip.
	 */
	RelevantInquiryJson relevantInquiry ;
	
	/**
	 * Set only when a detail response carries content; both attention handlers ignore clicks while
	 * it is null, and the attention response reads and flips its isAttention.
	 */
	Illness illness ;
	
	ArrayList<Symptom> symptoms=null;
	ArrayList<Checkup> checkups=null;
	
	/**
	 * True while an attention request is in flight, so a second tap cannot send another before the
	 * first answers.
	 */
	boolean requesting=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ill_detail);

		
		loadTitileView();
		
		// The right button carries the cancel-attention text and the right view the add icon;
		// before the detail arrives only the add view is visible.
		setRightViewText(R.string.attention);
		setRightText(R.string.cancel_attention);
		setHeaderTitle(R.string.self_com_illness);

		setRightButtonVisible(false);
		
		setRightView(true);
		setRightIconImage(R.drawable.add_icon);
		
		initViews();
		
		// Without an "id" extra the default value 17319 is used.
		illessId =  getIntent().getIntExtra("id", 17319);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("illnessId",""+illessId));
		// The response arrives in onCallback under REQUEST_SEARCH_DETAIL.
		startHttpRequstNew("POST", AppConfig.getIllnessDetailUrl, params, REQUEST_SEARCH_DETAIL, 1,0, false,false,true,true);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag on pause keeps the attention controls usable after the user returns,
		// even if a sent request never called back.
		requesting=false;
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		if(requesting||illness==null)
			return ;
		
		requesting=true;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("targetId",""+illessId));
		params.add(new RequestParameter("type","3"));
		params.add(new RequestParameter("opt","0"));
		startHttpRequst("POST", AppConfig.doAttentionOptUrl, params, false, REQUEST_SEARCH_ADDATTENTION,true,true);
	}
	
	@Override
	public void onRightViewClickListener(View v) {
		if(requesting||illness==null)
			return ;
		
		requesting=true;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("targetId",""+illessId));
		params.add(new RequestParameter("type","3"));
		params.add(new RequestParameter("opt","1"));
		startHttpRequst("POST", AppConfig.doAttentionOptUrl, params, false, REQUEST_SEARCH_ADDATTENTION,true,true);
	}

	@Override
	public void onCallback(String response, int requestCode,int resStatus) {
		IllnessDetailJson noticelistJson = null;
		switch (requestCode) {
		case REQUEST_SEARCH_DETAIL:
			// On a network error the tip shows the error text in place of the related list.
			if (isErrorStatus(resStatus)) {
				listTip.setText(NetErrorMessages.getErrorMessage());
				listTip.setVisibility(View.VISIBLE);
				relateListView.setVisibility(View.GONE);
				return;
			}
			try {
				noticelistJson = gson.fromJson(response, IllnessDetailJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success needs a parsed body with a header whose status is 1; if gson throws, the
			// JSON stays null and the else branch shows the no-related tip.
			if (noticelistJson != null&& noticelistJson.header != null && noticelistJson.header.status == 1) {
				
				if(noticelistJson.content!=null){
					illness=noticelistJson.content;
					illname.setText(noticelistJson.content.illnessName);
					if (noticelistJson.content.isAttention == 1) {
						setRightButtonVisible(true);
						setRightView(false);
					} else {
						setRightButtonVisible(false);
						setRightView(true);
					}
					// The HTML fields are rendered through Html.fromHtml, and a null field becomes
					// an empty string instead of failing.
					bodyTV.setText(noticelistJson.content.organ == null ? "" : Html.fromHtml(noticelistJson.content.organ));
					remark.setText(noticelistJson.content.Abstract == null ? "" : Html.fromHtml(noticelistJson.content.Abstract));
					precaution.setText(noticelistJson.content.preventative == null ? "" : Html.fromHtml(noticelistJson.content.preventative));
					therapyplan.setText(noticelistJson.content.treatment == null ? "" : Html.fromHtml(noticelistJson.content.treatment));
					checkups = noticelistJson.content.checkupList;
					symptoms = noticelistJson.content.symptonList;
					final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					// Each checkup becomes one inflated self_item whose tag carries checkUpId, so
					// the shared click listener can tell which one was tapped.
					if (checkups != null && checkups.size() > 0) {
						for (int i = 0; i < checkups.size(); i++) {
							View itemview = layoutInflater.inflate(R.layout.self_item, null);
							TextView t1 = (TextView) itemview.findViewById(R.id.name);
							t1.setText(checkups.get(i).checkUpName);
							t1.setTag(checkups.get(i).checkUpId);
							t1.setOnClickListener(new IllnessDetailCheckClickListener(this));
							checkupGV.addView(itemview);
						}
						checkupGV.invalidate();
					}
					if(illness.isAttention==1){
						setRightButtonVisible(true);
						setRightView(false);
					}else{
						setRightButtonVisible(false);
						setRightView(true);
					}
					specialty.setText(noticelistJson.content.specialty==null?"":noticelistJson.content.specialty);
					binfazheng.setText(noticelistJson.content.complication==null?"":noticelistJson.content.complication);
					// The medicine text is set as-is, without the null guard or HTML rendering
					// used for the other fields.
					medicationGV.setText(noticelistJson.content.medicine);
					
					if(symptoms!=null&&symptoms.size()>0){
						for (int i = 0; i < symptoms.size(); i++) {
							View itemview = layoutInflater.inflate(R.layout.self_item, null);
							TextView t1 = (TextView) itemview.findViewById(R.id.name);
							t1.setText(symptoms.get(i).symptomName);
							t1.setTag(symptoms.get(i).symptomId);
							t1.setOnClickListener(new IllnessDetailSymptomClickListener(this));
							Logger.logDebug(TAG, "-----i="+i+";symptomName="+symptoms.get(i).symptomName);
							symptomGV.addView(itemview);
						}
						symptomGV.invalidate();
					}
					// The related inquiries are requested only after a successful detail response,
					// asking for page 1 with up to 100 rows.
					List<RequestParameter> params = new ArrayList<RequestParameter>();
					params.add(new RequestParameter("type","3"));
					params.add(new RequestParameter("keyId",""+illessId));
					params.add(new RequestParameter("rows","100"));
					params.add(new RequestParameter("page","1"));
					
					startHttpRequstNew( "POST", AppConfig.getMedRelevantInquiryUrl, params, REQUEST_REALTE_ILLNESS_INQUIRY, 1,600000, false,false,true,false);
				
				}else{
					listTip.setText(R.string.no_relate_cousult);
					listTip.setVisibility(View.VISIBLE);
					relateListView.setVisibility(View.GONE);
				}
			}else{
				listTip.setText(R.string.no_relate_cousult);
				listTip.setVisibility(View.VISIBLE);
				relateListView.setVisibility(View.GONE);
			}
			break;
		case REQUEST_SEARCH_ADDATTENTION:
			// The flag is cleared before parsing, so a failed or unparsable response still lets
			// the user tap again.
			requesting=false;
			try {
				baseJson = gson.fromJson(response, BaseJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (baseJson != null && baseJson.header != null&& baseJson.header.status == 1) {
				// When the flag was set, the unfollow control shows again and the state becomes 0;
				// otherwise it becomes 1 and a success toast appears. The toast is shown only when
				// adding.
				if(illness.isAttention==1){
					setRightButtonVisible(false);
					setRightView(true);
					illness.isAttention=0;
				}else{
					setRightButtonVisible(true);
					setRightView(false);
					illness.isAttention=1;
					showToast(R.string.attention_success);
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_REALTE_ILLNESS_INQUIRY:
			
			// Any resStatus other than 1 counts as failure here.
			if(resStatus!=1){
				Logger.logDebug(TAG, "--------inquiryListTip "+NetErrorMessages.getErrorMessage());
				listTip.setText(NetErrorMessages.getErrorMessage());
				relateListView.setVisibility(View.GONE);
				listTip.setVisibility(View.VISIBLE);
			}else{
				try{
					relevantInquiry = gson.fromJson(response, RelevantInquiryJson.class);
					if(relevantInquiry!=null&&relevantInquiry.content!=null){
						ArrayList<Inquiry> data=relevantInquiry.content.inquiryList;
						if(data!=null&&data.size()>0){
							// The adapter is created and attached once; later responses only
							// replace its list and call notifyDataSetChanged.
							if(adapter==null){
								adapter=new InquiryAdapter5(this);
								relateListView.setAdapter(adapter);
							}
							adapter.inquiries=data;
							adapter.notifyDataSetChanged();
							relateListView.setVisibility(View.VISIBLE);
							listTip.setVisibility(View.GONE);
						}else{
							listTip.setText(R.string.no_relate_cousult);
							relateListView.setVisibility(View.GONE);
							listTip.setVisibility(View.VISIBLE);
						}
					}else{
						listTip.setText(R.string.no_relate_cousult);
						relateListView.setVisibility(View.GONE);
						listTip.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){
					listTip.setText(R.string.no_relate_cousult);
					relateListView.setVisibility(View.GONE);
					listTip.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	

	/**
	 * Looks up every view and wires the listeners. It starts with the illness status section
	 * visible and sizes the underline to one third of the display width for the three section
	 * tabs. For example, on a 1080 px display the underline is 360 px wide and sits at x 0, under
	 * the first tab.
	 */
	private void initViews() {
		
		relateInquinyLay = findViewById(R.id.relate_inquiny_lay);
		listTip=(TextView) findViewById(R.id.listTip);
		relateListView=(ListView) findViewById(R.id.relate_inquiny);

		illstatusTV = (TextView) findViewById(R.id.search_ill_detatil_illstatusBtn);
		treatmentTV = (TextView) findViewById(R.id.search_ill_detatil_treatmentBtn);
		inquiryTV = (TextView) findViewById(R.id.search_ill_detatil_inquiryBtn);

		illstatusTV.setOnClickListener(this);
		treatmentTV.setOnClickListener(this);
		inquiryTV.setOnClickListener(this);

		illstatusLayout = findViewById(R.id.search_ill_detail_bingzheng);
		treatmentLayout = findViewById(R.id.search_ill_detail_yufangzhiliao);

		illstatusLayout.setVisibility(View.VISIBLE);
		treatmentLayout.setVisibility(View.GONE);

		illname = (TextView) findViewById(R.id.search_ill_name);
		binfazheng = (TextView) findViewById(R.id.search_ill_detail_bingfazheng_textTV);
		bodyTV = (TextView) findViewById(R.id.search_ill_detail_fabingbuweitextTV);
		remark = (TextView) findViewById(R.id.search_ill_detail_remark_textTV);
		precaution = (TextView) findViewById(R.id.search_ill_detail_yufang_textTV);
		therapyplan = (TextView) findViewById(R.id.search_ill_detail_zhiliao_textTV);
		symptomGV = (AutoLineLayout) findViewById(R.id.search_ill_detail_changjianzhengzhuang_textGV);
		checkupGV = (AutoLineLayout) findViewById(R.id.search_ill_detail_changyongjiancha_textGV);
		specialty = (TextView) findViewById(R.id.search_ill_detail_jiuzhenkeshi_textTV);
		medicationGV = (TextView) findViewById(R.id.search_ill_detail_changyongyaowu_textGV);

		inquiryBtn = (Button) findViewById(R.id.search_ill_detail_inquiryBtn);

		inquiryBtn.setOnClickListener(this);

		mSelectLine = findViewById(R.id.select_line);
		
		relateListView.setItemsCanFocus(true);
		relateListView.setOnItemClickListener(new IllnessDetailInquiryClickListener(this));

		ViewGroup.LayoutParams layoutParams = mSelectLine.getLayoutParams();
		layoutParams.width = this.getWindowManager().getDefaultDisplay().getWidth() / 3;
		mSelectLine.setX(0);
		mSelectLine.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {

		// Opens the inquiry form without passing any illness data.
		case R.id.search_ill_detail_inquiryBtn:
			startActivity(new Intent(this, CreateInquiryActivity.class));
			break;

		case R.id.search_ill_detatil_illstatusBtn:
			illstatusLayout.setVisibility(View.VISIBLE);
			treatmentLayout.setVisibility(View.GONE);
			// Each tab shows exactly one of the three sections and hides the other two.
			relateInquinyLay.setVisibility(View.GONE);
			resetLine(arg0);
			break;

		case R.id.search_ill_detatil_treatmentBtn:
			illstatusLayout.setVisibility(View.GONE);
			relateInquinyLay.setVisibility(View.GONE);
			treatmentLayout.setVisibility(View.VISIBLE);
			resetLine(arg0);
			break;

		case R.id.search_ill_detatil_inquiryBtn:

			illstatusLayout.setVisibility(View.GONE);
			relateInquinyLay.setVisibility(View.VISIBLE);
			treatmentLayout.setVisibility(View.GONE);
			// Uses the cached response because the list was filled when it arrived. If no response
			// has been cached yet, the tip is shown with whatever text it already holds.
			if(relevantInquiry!=null&&relevantInquiry.content!=null&&relevantInquiry.content.inquiryList!=null){
				if(relevantInquiry.content.inquiryList.size()>0){
					relateListView.setVisibility(View.VISIBLE);
					listTip.setVisibility(View.GONE);
				}else{
					relateListView.setVisibility(View.GONE);
					listTip.setText(R.string.no_relate_cousult);
					listTip.setVisibility(View.VISIBLE);
				}
			}else{
				relateListView.setVisibility(View.GONE);
				listTip.setVisibility(View.VISIBLE);
			}
			
			resetLine(arg0);
			break;
		}
	}

	/**
	 * Moves the underline under the tapped view by copying that view's width and x position; this
	 * works only after layout, when getWidth is no longer 0.
	 */
	public void resetLine(View v) {
		ViewGroup.LayoutParams layoutParams = mSelectLine.getLayoutParams();
		layoutParams.width = v.getWidth();
		mSelectLine.setX(v.getX());
		mSelectLine.setLayoutParams(layoutParams);
		mSelectLine.setVisibility(View.VISIBLE);
	}

}
