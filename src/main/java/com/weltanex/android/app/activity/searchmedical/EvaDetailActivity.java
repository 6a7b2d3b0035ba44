/*
 * Shows one evaluation in detail. onCreate reads evaId, staffUid and type from the intent and
 * posts staffUid and evaId. onCallback then fills the avatar, role badge, name, specialty,
 * hospital, evaluation text and a five-star rating from the returned EvaDetail. initViews must run
 * before the request so that every view the callback writes to has been found.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.EvaDetail;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.EvaDetailJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaDetailActivity extends CommonTitleActivity {
	private ImageView star1,star2,star3,star4,star5;
	private ImageView mHeadUrl,mRole;
	private TextView mName,mSpecialty,mHospital,mContent;
	/**
	 * Role badge drawables indexed by role - 1, so role 1 to 5 selects entries 0 to 4.
	 */
	private int[] ids = { R.drawable.search_1, R.drawable.search_2, R.drawable.search_3,
	R.drawable.search_4, R.drawable.search_5 };
	private int staffUid;
	private int evaId;
	private String type;
	/**
	 * Request code matched in onCallback to pick this screen's response.
	 */
	private static final int REQUEST_EVADETAIL = 5009;
	
	private void getDetailData(){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("staffUid",staffUid + ""));
		parameters.add(new RequestParameter("evaId",evaId + ""));
		startHttpRequst("POST", AppConfig.getEvaDetailUrl, parameters, true,  REQUEST_EVADETAIL, true, true);
	}
	
	private void initViews(){
		loadTitileView();
		setHeaderTitle(R.string.eva_detail);
		mName = (TextView) findViewById(R.id.eva_detail_name);
		mSpecialty = (TextView) findViewById(R.id.eva_detail_specialty);
		mHospital = (TextView) findViewById(R.id.eva_detail_hospital);
		mContent = (TextView) findViewById(R.id.eva_detail_content);
		mHeadUrl = (ImageView) findViewById(R.id.eva_detail_head_img);
		mRole = (ImageView) findViewById(R.id.eva_detail_role_img);
		star1 = (ImageView) findViewById(R.id.rating_star_1);
		star2 = (ImageView) findViewById(R.id.rating_star_2);
		star3 = (ImageView) findViewById(R.id.rating_star_3);
		star4 = (ImageView) findViewById(R.id.rating_star_4);
		star5 = (ImageView) findViewById(R.id.rating_star_5);
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_EVADETAIL:
			if (resStatus ==1) {
				EvaDetailJson json = gson.fromJson(response, EvaDetailJson.class);
				// The views are filled only when both the transport status and the header status
				// are 1.
				if (json != null && json.header != null && json.header.status == 1) {
					EvaDetail evaDetail = json.content;
					int role = json.content.roleId;
					String headUrl = evaDetail.headUrl;
					if (!StringUtil.isBlank(headUrl)) {
						// The image address is fileDownloadUrl, then headUrl, then "/press". A
						// blank headUrl leaves the avatar view unchanged.
						String allUrl = AppConfig.fileDownloadUrl+headUrl+"/press";
						// The view's current width and height are passed as the target size for
						// the loaded image.
						ImageLoader.displayImageResized(mHeadUrl, allUrl, mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
					}
					
					int status = evaDetail.status;
					// Status 1 shows the role badge from ids, or hides it for role 0. Any other
					// status shows a lock image chosen by AvatarImageUtil from that status, with
					// 120 as its third argument.
					if (status == 1) {
						if (role != 0) {
							mRole.setVisibility(View.VISIBLE);
							mRole.setImageResource(ids[role-1]);
						}else {
							mRole.setVisibility(View.GONE);
						}
					}else {
						mRole.setVisibility(View.VISIBLE);
						AvatarImageUtil.setLockImage(mRole, status, 120);
					}
					
					mName.setText(evaDetail.realName);
					mSpecialty.setText(evaDetail.specialty);
					mHospital.setText(evaDetail.hospitalName);
					mContent.setText(evaDetail.evaContent);
					int level = evaDetail.evaLevel;
					// Maps the 1-based star position to its view so the loop below can address the
					// stars by number.
					Map<Integer, ImageView> stars = new HashMap<Integer, ImageView>();
					stars.put(1, star1);
					stars.put(2, star2);
					stars.put(3, star3);
					stars.put(4, star4);
					stars.put(5, star5);
					// Fills stars up to level: level 3 selects stars 1 to 3 and resets 4 and 5.
					// Level 0 or below leaves all five at the default, and any level above 5
					// selects all of them.
					for (int ia = 1; ia<=5; ia++) {
						if (ia <= level) {
							stars.get(ia).setImageResource(R.drawable.rating_star_select);
						}else {
							stars.get(ia).setImageResource(R.drawable.rating_star_default);
						}
					}
				}
				
			}else {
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
		setContentView(R.layout.eva_detail_main);
		initViews();
		evaId = getIntent().getIntExtra("evaId", 0);
		staffUid = getIntent().getIntExtra("staffUid", 0);
		type = getIntent().getStringExtra("type");
		getDetailData();
	}
}
