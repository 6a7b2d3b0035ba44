/*
 * Shows a room's info for editing and submits changes. onCreate fetches the room's audit info as
 * request code 1, and onCallback fills the image, name, specialties and summary from it. Audit
 * status 2 (pending) locks editing. Status 0 shows the rejection opinion unless in manager mode.
 * Status 1 allows editing. Edits come back from child screens through onActivityResult (10
 * summary, 11 specialties, 12 name) and from uploadComplete for the image. The right button
 * compares the fields with the fetched values and posts only real changes as request code 2;
 * success shows a notice and closes the screen.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.BasePhotoActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.CinyiRoomAuditInfoJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 创建群聊室，修改群信息
 * 
 */
public class CinyiRoomModifyActivity extends BasePhotoActivity {
	private static final long serialVersionUID = 1L;

	ImageView headImage;
	TextView nameView, specialtyView, summaryView, reasonView;
	View headEditView, nameEditView, specialtyEditView, summaryEditView,
			headLayout, nameLayout, specialtyLayout, summaryLayout, reasonLine;

	int roomId;


	/**
	 * Null until the first reply arrives; onClick and the right button both do nothing while it or
	 * its content is null, or while status is 2.
	 */
	CinyiRoomAuditInfoJson auditInfoJson;

	/**
	 * tags holds specialty IDs joined by commas, in the same form the server returns, so it can be
	 * compared with the fetched tags on submit.
	 */
	String roomImg, specialtyNames, tags;

	/**
	 * Looks up a specialty's display name from its numeric ID.
	 */
	SpecialtyDao specialtyNamer;

	/**
	 * Set from the "manager" extra; it changes only how a rejected room is shown.
	 */
	boolean managerMode = false;//是否是群管理者模式

	// 选择的专长
	ArrayList<SpecialtyModel> specialties = new ArrayList<SpecialtyModel>();

	/**
	 * Each request code reads its data only with its own result code: 10 with 102, 11 with 101, 12
	 * with 1. Any other result, such as a cancel, leaves the fields as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (resultCode == 102) {
				summaryView.setText(data.getStringExtra("summary"));
			}
			break;
		case 11: {// 选择
			if (resultCode == 101) {
				specialtyNames = "";
				// The returned list replaces the specialties built from the server tags, and is
				// what the next selection screen receives.
				specialties = (ArrayList<SpecialtyModel>) data
						.getSerializableExtra("specialty");
				int len = specialties.size();
				tags = "";
				// Builds names and IDs side by side. For example, specialties A (id 3) and B (id
				// 7) give "3" and "A" on the first pass, then "3,7" and "A,B". Names here are
				// joined with commas, while loaded names use "、".
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						if (!StringUtil.isBlank(specialtyNames)) {
							specialtyNames += "," + specialties.get(i).specialtyName;
							tags += "," +  specialties.get(i).specialtyID;
						} else {
							tags = specialties.get(i).specialtyID + "";
							specialtyNames = specialties.get(i).specialtyName;
						}
					}
				} else {
					// An empty selection leaves tags and specialtyNames as "", which differs from
					// non-blank server tags on submit.
					specialtyNames = "";
				}
				specialtyView.setText(specialtyNames);
			}
		}
			break;
		case 12:{
			if(resultCode == 1)
				nameView.setText(data.getStringExtra("title"));
		}
			break;
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case 1:
			if (resStatus == 1) {
				auditInfoJson = gson.fromJson(response,
						CinyiRoomAuditInfoJson.class);
				if (auditInfoJson != null && auditInfoJson.header != null
						&& auditInfoJson.header.status == 1) {
					if(auditInfoJson.content.status == 2){//待审核  反馈等待结果
						reasonView.setVisibility(View.GONE);
						reasonLine.setVisibility(View.GONE);
						setRightText(R.string.mycinyi_status2);
						headEditView.setVisibility(View.GONE);
						nameEditView.setVisibility(View.GONE);
						specialtyEditView.setVisibility(View.GONE);
						summaryEditView.setVisibility(View.GONE);
						// Besides hiding the edit arrows, every editable row gets a plain white
						// background, so nothing looks tappable while the room waits for review.
						headLayout.setBackgroundColor(getResources().getColor(R.color.background_color_white));
						nameLayout.setBackgroundColor(getResources().getColor(R.color.background_color_white));
						specialtyLayout.setBackgroundColor(getResources().getColor(R.color.background_color_white));
						summaryLayout.setBackgroundColor(getResources().getColor(R.color.background_color_white));
					}else if(auditInfoJson.content.status == 0){//审核不通过  提示修改  
						// In manager mode a rejected room only gets the save label; the opinion
						// and the apply-result title are not filled in.
						if(managerMode){
							setRightText(R.string.create_cinyiinquiry_room_right);
						}else{
							reasonView.setText(getString(R.string.audit_opinion) + auditInfoJson.content.opinion);
							reasonView.setVisibility(View.VISIBLE);
							reasonLine.setVisibility(View.VISIBLE);
							setHeaderTitle(R.string.create_cinyiinquiry_apply_result);
							setRightText(R.string.create_cinyiinquiry_recommit);
						}
					}else if(auditInfoJson.content.status == 1){//审核通过  可修改
						reasonView.setVisibility(View.GONE);
						reasonLine.setVisibility(View.GONE);
						setRightText(R.string.create_cinyiinquiry_room_right);
					}
					roomImg = auditInfoJson.content.roomImg;
					if(!StringUtil.isBlank(roomImg)){
						// The download URL is the file base plus the stored key plus "/press". The
						// target size is taken from the view's current width and height.
						String imgPath = AppConfig.fileDownloadUrl + roomImg + "/press";
						ImageLoader.displayImage(headImage, imgPath, 0, headImage.getWidth(), headImage.getHeight());
					}
					nameView.setText(auditInfoJson.content.roomTitle);
					// The raw tags are kept so the submit check sees no change until specialties
					// are picked again.
					tags = auditInfoJson.content.tags;
					if(!StringUtil.isBlank( auditInfoJson.content.tags)){
						// Blank entries are skipped and IDs above 0 become selected specialties.
						// For example, "3,,7" gives the names of 3 and 7 joined by "、". A
						// non-numeric entry throws, which skips the rest of the loop and leaves
						// the specialty text unset.
						String[] tagStr = auditInfoJson.content.tags.split(",");
						String str = "";
						try {
							for(int i = 0; i < tagStr.length; i++){
								if(!StringUtil.isBlank(tagStr[i])){
									int tmp = Integer.valueOf(tagStr[i]);
									String name = specialtyNamer.getSpecialtyName(tmp);
									if(str.equals(""))
										str += name;
									else
										str += "、" + name;
									if(tmp > 0){
										SpecialtyModel sModel = new SpecialtyModel();
										sModel.specialtyName = name;
										sModel.specialtyID = tmp;
										specialties.add(sModel);
									}
								}
							}
							specialtyView.setText(str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					summaryView.setText(auditInfoJson.content.roomSummary);
					
				}else {
					// Shown when the reply cannot be parsed or its header status is not 1.
					showToast(NetErrorMessages.getErrorMessage());
				}
			} 
			break;
		case 2:
			if (resStatus == 1) {
				baseJson = gson
						.fromJson(response, BaseJson.class);
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					// A successful requestCode 2 save shows the waiting notice and closes the screen.
					showToast(R.string.commit_success_for_wait);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_cinyi_room_main);
		loadTitileView();
		setHeaderTitle(R.string.create_cinyiinquiry_modify_info);
		reasonLine = findViewById(R.id.reason_line);
		headLayout = findViewById(R.id.head_lay);
		headLayout.setOnClickListener(this);
		nameLayout = findViewById(R.id.name_lay);
		nameLayout.setOnClickListener(this);
		specialtyLayout = findViewById(R.id.specialty_lay);
		specialtyLayout.setOnClickListener(this);
		summaryLayout = findViewById(R.id.summary_lay);
		summaryLayout.setOnClickListener(this);
		
		headImage = (ImageView) findViewById(R.id.headurl);
		nameView = (TextView) findViewById(R.id.name);
		specialtyView = (TextView) findViewById(R.id.specialty);
		summaryView = (TextView) findViewById(R.id.summary);
		reasonView = (TextView) findViewById(R.id.reason);
		
		headEditView = findViewById(R.id.headurl_to);
		nameEditView = findViewById(R.id.nickname_to);
		specialtyEditView = findViewById(R.id.specialty_to);
		summaryEditView = findViewById(R.id.summary_to);
		
		roomId = getIntent().getIntExtra("roomId", 0);
		managerMode = getIntent().getBooleanExtra("manager", false);
		specialtyNamer = new SpecialtyDao(this);
		
		// roomId defaults to 0 when the extra is missing, and is still sent as "0".
		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("roomId", roomId + ""));
		this.startHttpRequst("POST", AppConfig.getCinyiRoomAuditInfosUrl, param,
				false, 1, true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Pending rooms, and screens whose info has not loaded yet, ignore all row taps.
		if (auditInfoJson==null||auditInfoJson.content==null||auditInfoJson.content.status == 2){//等待审核的不能修改
			return;
		}
		switch (v.getId()) {
		case R.id.head_lay:
			// The head row opens the photo picker from the base class; its upload result arrives
			// in uploadComplete.
			popWindow(v);
			break;
		case R.id.name_lay: {
			// Each editor starts with the current value, and its request code matches the case
			// that reads the result in onActivityResult.
			Intent intent = new Intent(this, ModifyRoomNameActivity.class);
			intent.putExtra("title", nameView.getText().toString());
			startActivityForResult(intent, 12);
		}
			break;
		case R.id.specialty_lay: {
			Intent intent = new Intent(this, SelectSpecialtyActivity.class);
			intent.putExtra("specialty", specialties);
			startActivityForResult(intent, 11);
		}
			break;
		case R.id.summary_lay: {
			Intent intent = new Intent(this, EditorCinyiSummaryActivity.class);
			intent.putExtra("summary", summaryView.getText().toString());
			startActivityForResult(intent, 10);
		}
			break;
		}
	}

	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		//审核通过 和 驳回的情况需要进行本地比较  如果没有改动的化不提交
		if(auditInfoJson==null||auditInfoJson.content==null||auditInfoJson.content.status == 2){//未获取到信息或等待审核
			return ;
		}
		// Nothing is sent when title, image key, tags and summary all equal the fetched values,
		// with a null server summary counted as "". Changing only the summary, for example, is
		// enough to send the request.
		if(auditInfoJson.content.roomTitle.equals(""+nameView.getText().toString())&&TextUtils.equals(roomImg, auditInfoJson.content.roomImg)&&TextUtils.equals(tags, auditInfoJson.content.tags)&&(auditInfoJson.content.roomSummary == null ? "" : auditInfoJson.content.roomSummary).equals(""+summaryView.getText().toString())){
			showToast(R.string.content_no_change);
			return ;
		}
		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("roomId", roomId + ""));
		param.add(new RequestParameter("roomTitle",  ""
				+ nameView.getText().toString()));
		param.add(new RequestParameter("roomImg", ""+roomImg));
		param.add(new RequestParameter("tags", tags));
		param.add(new RequestParameter("roomSummary", ""
				+ summaryView.getText().toString()));
		// Request code 2 is matched by the save case in onCallback.
		this.startHttpRequst("POST", AppConfig.modifyCinyiRoomInfosUrl, param,
				true, 2, true, true);
	}


	@Override
	public void uploadComplete(String result) {
		super.uploadComplete(result);
		// A blank result keeps the room's image and its preview.
		if(StringUtil.isBlank(result))
			return;
		// The new image key replaces roomImg, so the submit check sees a change and sends this
		// key.
		this.roomImg = result;
		String imgPath = AppConfig.fileDownloadUrl + result + "/press";
		ImageLoader.displayImage(headImage, imgPath, 0, headImage.getWidth(), headImage.getHeight());
	}
	
}
