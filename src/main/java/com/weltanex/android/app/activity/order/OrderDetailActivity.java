/*
 * Shows one order's details and the actions allowed on it, for a medical-staff view (detailType 1)
 * or a patient view (any other type). onResume sends a detail request with code 1. onCallback
 * stores the reply in orderDetail, fills the views and chooses which section and which buttons to
 * show from orderType, orderStatus, isEvauated, detailType, payerUid and myRole. Clicks do nothing
 * until orderDetail is set. They then either open other activities or send follow-up requests,
 * whose replies come back through onCallback under codes 4 and 5. Replies under codes 2 and 3
 * dismiss the confirm dialog held in the dialog field.
 */
package com.weltanex.android.app.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.PayforOrderActivity;
import com.weltanex.android.app.activity.inquirymanage.EvaluationDoctorActivity;
import com.weltanex.android.app.activity.searchmedical.EvaDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.OrderDetailJson;
import com.weltanex.android.app.protocol.json.StatusJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;

	TextView startTimeView, stopTimeView, moneyView,platFeeView,incomeView;
	TextView videoStartTimeLabel;
	TextView comeFromView;//订单来源
	TextView offlineTimeView,offlinePersonView,offlinePhoneView,offlineAddressView,offlineMoneyView,offlinePaidView;
	TextView cancelButton,confirmButton,offlinePaidTextView;
	Button bottomButton;
	/**
	 * Only 1 selects the staff endpoint and staff layout; 0 and 2 both get the patient layout, but
	 * 2 may publish an evaluation only when payerUid equals ImConfiguration.uid or myRole is
	 * "1099".
	 */
	int detailType;// 1 医护订单，其他为患者订单
	int orderId;
	/**
	 * Defaults to 0 when the extra is absent, so the payer check for type 2 compares 0 with the
	 * current uid.
	 */
	int payerUid;//是家人支付还是自己支付
	/**
	 * Set only by a successful code-1 reply; every click path and the code-4 and code-5 handlers
	 * read its content.
	 */
	OrderDetailJson orderDetail;
	/**
	 * Keeps the last confirm dialog so the code-2 and code-3 replies can dismiss it.
	 */
	Dialog dialog;

	View doctorInfoLayout, payInfoLayout;
	View bottomLayout;
	View commonLayout, videoLayout,incomeLayout,offlineLayout,offlineButtonsLayout;
	ScrollView scrollView;
	ImageView headImage, headRoleImage;
	TextView nameText, specialtyText, hospitalText, statusText, orderNoText,
			createTimeText, dealTimeText, orderDealTimeText;
	TextView expireText, priceText, topicText, topicNameText,payNameText,orderTipText,lengthText;
	
	/**
	 * onCreate overwrites this with getStringExtra, which may give null; it is only compared
	 * through "1099".equals(myRole), so null is harmless.
	 */
	String myRole="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_main);

		loadTitileView();
		setHeaderTitle(R.string.order_detail);

		doctorInfoLayout = findViewById(R.id.doctor_info_lay);
		payInfoLayout = findViewById(R.id.pay_info_lay);
		headImage = (ImageView) findViewById(R.id.head);
		headRoleImage = (ImageView) findViewById(R.id.head_role);
		nameText = (TextView) findViewById(R.id.name);
		specialtyText = (TextView) findViewById(R.id.specialty);
		hospitalText = (TextView) findViewById(R.id.hospital);
		
		payNameText=(TextView) findViewById(R.id.pay_name);
		orderTipText=(TextView) findViewById(R.id.order_tip);

		commonLayout = findViewById(R.id.common_lay);
		videoLayout = findViewById(R.id.video_lay);
		incomeLayout=findViewById(R.id.income_lay);
		lengthText=(TextView) findViewById(R.id.length);
		startTimeView=(TextView) findViewById(R.id.start_time);
		stopTimeView=(TextView) findViewById(R.id.stop_time);
		moneyView=(TextView) findViewById(R.id.money);
		platFeeView=(TextView)findViewById(R.id.plat_fee);
		incomeView=(TextView)findViewById(R.id.income);
		videoStartTimeLabel=(TextView) findViewById(R.id.video_start_time);
		comeFromView=(TextView)findViewById(R.id.comefrom);
		offlineLayout=findViewById(R.id.offline_lay);
		offlineTimeView=(TextView) findViewById(R.id.offline_time);
		offlinePersonView=(TextView) findViewById(R.id.offline_person);
		offlinePhoneView=(TextView) findViewById(R.id.offline_phone);
		offlineAddressView=(TextView) findViewById(R.id.offline_address);
		offlineMoneyView=(TextView) findViewById(R.id.offline_money);
		offlinePaidView=(TextView) findViewById(R.id.offline_paid);
		offlinePaidTextView=(TextView) findViewById(R.id.offline_paid_txt);
		offlineButtonsLayout=findViewById(R.id.offline_btns);
		// btn1 and btn2 are TextViews that share this activity's onClick and are told apart by
		// view id.
		cancelButton=(TextView) findViewById(R.id.btn1);
		confirmButton=(TextView) findViewById(R.id.btn2);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.status);
		orderNoText = (TextView) findViewById(R.id.no);
		createTimeText = (TextView) findViewById(R.id.create_time);
		dealTimeText = (TextView) findViewById(R.id.deal_time);
		orderDealTimeText=(TextView) findViewById(R.id.order_deal_time);

		bottomLayout = findViewById(R.id.bottom_lay);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Missing extras fall back to 0; an orderId of 0 would still be sent to the server
		// unchanged.
		orderId = getIntent().getIntExtra("orderId", 0);
		detailType = getIntent().getIntExtra("type", 0);
		payerUid=getIntent().getIntExtra("payerUid", 0);
		myRole=getIntent().getStringExtra("myRole");

		expireText = (TextView) findViewById(R.id.expire);
		priceText = (TextView) findViewById(R.id.price);
		topicText = (TextView) findViewById(R.id.topic);
		topicNameText = (TextView) findViewById(R.id.topicName);
		bottomButton = (Button) findViewById(R.id.bottomBtn);
		bottomButton.setOnClickListener(this);

		// Staff see the payer section instead of the doctor card; the doctor fields are then never
		// filled in onCallback.
		if (detailType == 1) {
			doctorInfoLayout.setVisibility(View.GONE);
			payInfoLayout.setVisibility(View.VISIBLE);
		} else {
			doctorInfoLayout.setVisibility(View.VISIBLE);
			payInfoLayout.setVisibility(View.GONE);
		}
		
		// Loaded here, before onResume runs getOrderDetail, because the evaluation rules compare
		// payerUid with ImConfiguration.uid.
		ImConfiguration.loadSettings(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ignores taps made before the first successful detail reply, since every branch below
		// reads orderDetail.content.
		if (orderDetail == null || orderDetail.content == null)
			return;
		if (v.getId() == R.id.bottomBtn) {// 继续支付或者评价
			// The bottom button acts on the order data, not on its label, unlike btn2 below; an
			// unpaid order opens payment only when content.status is 1, otherwise a pay-lock toast
			// is shown.
			if (orderDetail.content.orderStatus == 0) {// 未支付订单
				if(orderDetail.content.status!=1){
					showToast(R.string.pay_lock, Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = new Intent(this,PayforOrderActivity.class);
				intent.putExtra("orderId",orderId);
				startActivity(intent);
			} else {
				// Patients go to write an evaluation if none exists; staff, and any order already
				// evaluated, go to the evaluation detail screen.
				if (orderDetail.content.isEvauated != 1 && detailType != 1) {// 去评价
					Intent intent = new Intent(this,EvaluationDoctorActivity.class);
					intent.putExtra("inquiryId", orderDetail.content.inquiryId);
					intent.putExtra("memberUid", orderDetail.content.doctorUid);
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderType", orderDetail.content.orderType);
					startActivity(intent);
				} else {// 看评价
					Intent intent = new Intent(this, EvaDetailActivity.class);
					intent.putExtra("evaId", orderDetail.content.evaluationId);
					intent.putExtra("staffUid", orderDetail.content.doctorUid);
					startActivity(intent);
				}
			}
		} else if(v.getId() == R.id.btn1){//取消订单
			cancleOrderDialog(0);
		} else if(v.getId() == R.id.btn2){
			// btn2 dispatches on the label that onCallback set, compared through the same string
			// resources, so a new label needs a matching branch here.
			TextView bt=(TextView) v;
			String text=bt.getText().toString();
			if(text.equals(getString(R.string.look_eva))){
				Intent intent = new Intent(this, EvaDetailActivity.class);
				intent.putExtra("evaId", orderDetail.content.evaluationId);
				intent.putExtra("staffUid", orderDetail.content.doctorUid);
				startActivity(intent);
			} else if(text.equals(getString(R.string.pay_conitinue))){//继续支付
				List<RequestParameter> parameters = new ArrayList<RequestParameter>();
				parameters.add(new RequestParameter("orderId", ""+orderId));
				// Unlike the bottom button, continuing payment from btn2 first asks the server
				// with code 5; PayforOrderActivity is opened only on a successful reply.
				startHttpRequst("POST", AppConfig.allowThisPayUrl, parameters, true, 5, true, true);
			}  else if(text.equals(getString(R.string.publish_eva))){//去评价
				Intent intent = new Intent(this,EvaluationDoctorActivity.class);
				intent.putExtra("inquiryId", orderDetail.content.inquiryId);
				intent.putExtra("memberUid", orderDetail.content.doctorUid);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderType", orderDetail.content.orderType);
				startActivity(intent);
			} else if(text.equals(getString(R.string.apply_refund))){//申请退款
				// Sends code 4; the refund screen opens only if the server reports the order
				// refundable.
				getOrderCanRefund(orderDetail.content.orderNo);
			} else if(text.equals(getString(R.string.order_status_refund))){//退款中
				
			}  else if(text.equals(getString(R.string.diagnosis_over))){//结束诊断
				// Ending a diagnosis goes through the same confirm dialog as cancelling, with type
				// 1.
				cancleOrderDialog(1);
			} 
		}
	}

	/**
	 * Type 0 asks to cancel the order, type 1 asks to end the diagnosis; any other type leaves the
	 * message empty. The positive button hands the type to OrderActionDialogListener.
	 */
	private void cancleOrderDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (type == 0)
			builder.setMessage(R.string.is_cancle_order);
		else if(type==1)
			builder.setMessage(R.string.is_over_order);
		DismissDialogListener dismissDialogListener = new DismissDialogListener(
				this);
		builder.setNegativeButton(R.string.cancel, dismissDialogListener);
		builder.setPositiveButton(R.string.confirm,
				new OrderActionDialogListener(this,type));//type 0表示取消订单，1表示结束诊断
		// Stored in the field so a later reply can dismiss it.
		dialog = builder.create();
		dialog.show();
	}

	// 1 获取我的订单信息
	public void getOrderDetail() {
		// Both endpoints reply under request code 1, so onCallback handles staff and patient
		// details in one branch.
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("orderId", "" + orderId));
		if (detailType == 1) {// 获取医护订单信息
			startHttpRequst("POST", AppConfig.getMedicalStaffOrderDetailUrl,
					parameters, true, 1, true, true);
		} else// 患者查询
			startHttpRequst("POST", AppConfig.getMyOrderDetailUrl, parameters,
					true, 1, true, true);
	}
	/**
	 * 4 查询订单是否可以退款
	 * @param orderNo 订单号
	 */
	public void getOrderCanRefund(String orderNo){
		// Replies arrive in onCallback under request code 4.
		List<RequestParameter> parameters=new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("orderNo", ""+orderNo));
		startHttpRequst("POST", AppConfig.isAbleToRefundUrl, parameters, true, 4, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		// requestCode 1 is the order detail. A reply with a bad header or no content closes the screen.
		if(requestCode==1){
			if (resStatus == 1) {
				OrderDetailJson json = gson.fromJson(response, OrderDetailJson.class);

				// The screen is filled only when the reply parses and has header, content and
				// header status 1; otherwise the activity finishes, while a network failure
				// (resStatus not 1) only shows a toast.
				if (json != null && json.content != null
						&& json.header != null
						&& json.header.status == 1) {
					orderDetail = json;

					if (detailType != 1) {
						nameText.setText(json.content.doctorName);
						specialtyText.setText(json.content.specialty);
						hospitalText.setText(json.content.hospitalName);

						int role = json.content.roleId;
						int verifyStatus = json.content.status;
						if (!StringUtil.isBlank(json.content.headUrl)) {
							// The stored path is appended to the download base with a "/press"
							// suffix; with no path a default avatar for the role is drawn instead.
							String headUrl = AppConfig.fileDownloadUrl
									+ json.content.headUrl + "/press";
							ImageLoader.displayImageResized(headImage, headUrl,
									headImage.getWidth(), headImage.getHeight(),
									true);
						} else {
							AvatarImageUtil.setAvatarImage(headImage, role, 140);
						}

						// Verified doctors get one badge per role 1 to 5; any other role leaves
						// the badge image untouched. Unverified doctors get a lock image for their
						// status.
						if (verifyStatus == 1) {
							if (role == 1)
								headRoleImage
										.setImageResource(R.drawable.inquirymanage_1);
							else if (role == 2)
								headRoleImage
										.setImageResource(R.drawable.inquirymanage_2);
							else if (role == 3)
								headRoleImage
										.setImageResource(R.drawable.inquirymanage_3);
							else if (role == 4)
								headRoleImage
										.setImageResource(R.drawable.inquirymanage_4);
							else if (role == 5)
								headRoleImage
										.setImageResource(R.drawable.inquirymanage_5);
						} else {
							AvatarImageUtil.setLockImage(headRoleImage,
									verifyStatus, 140);
						}
					}else{
						payNameText.setText(json.content.payer);
					}

					comeFromView.setText(R.string.inquiry_come_from);//订单来源
						
					// Types 0 and 1 share the common section, 2 is the video section and 3 the
					// offline section; any other type leaves the layouts as the XML defines them.
					if(json.content.orderType==0||json.content.orderType==1){
						commonLayout.setVisibility(View.VISIBLE);
						videoLayout.setVisibility(View.GONE);
						offlineLayout.setVisibility(View.GONE);
						offlineButtonsLayout.setVisibility(View.GONE);
						
						expireText.setText(
								"  "+json.content.serviceLimit+ getString(R.string.day_unit));
						priceText.setText(
									"  "+json.content.servicePrice+getString(R.string.yuan_unit));
					}else if(json.content.orderType==2){//视频会诊
						commonLayout.setVisibility(View.GONE);
						videoLayout.setVisibility(View.VISIBLE);
						offlineLayout.setVisibility(View.GONE);
						offlineButtonsLayout.setVisibility(View.GONE);
						
						lengthText.setText(json.content.callTime+" "+getString(R.string.minitue_unit));
						startTimeView.setText(DateUtil.formatTimestamp(json.content.videoStartTime,DateUtil.datePatterns[6]));
						stopTimeView.setText(DateUtil.formatTimestamp(json.content.videoEndTime,DateUtil.datePatterns[6]));
						moneyView.setText(json.content.price+" "+getString(R.string.yuan_unit));
						if (detailType == 1) {
							incomeLayout.setVisibility(View.VISIBLE);
							
							platFeeView.setText(json.content.charge+" "+getString(R.string.yuan_unit));
							// Staff income is price minus the platform charge; price 100 and
							// charge 20 shows "80 ".
							int income=(json.content.price-json.content.charge);
							incomeView.setText(income+" ");
							incomeView.getPaint().setFakeBoldText(true);
							
							videoStartTimeLabel.setText(R.string.video_start_time);
						}else{
							incomeLayout.setVisibility(View.GONE);
							videoStartTimeLabel.setText(R.string.create_time_order);
							
							SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(moneyView.getText().toString());
							ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff4898f6);
							// The span colours all but the last character of the money text,
							// leaving the final character in the default colour.
							spannableBuilder.setSpan(colorSpan, 0, moneyView.getText().toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							moneyView.setText(spannableBuilder);
						}
					}else if(json.content.orderType==3){//线下就医
						// Extra bottom padding leaves room for the offline button row shown below.
						scrollView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.order_detail_offline));
						commonLayout.setVisibility(View.GONE);
						videoLayout.setVisibility(View.GONE);
						offlineLayout.setVisibility(View.VISIBLE);
						offlineButtonsLayout.setVisibility(View.VISIBLE);
						
						offlineTimeView.setText(DateUtil.formatTimestamp(json.content.bookingTime, DateUtil.datePatterns[8]));
						offlinePersonView.setText(json.content.contactUserName);
						offlinePhoneView.setText(json.content.contactTelephone);
						// The address is the city name, then the name for the parent code, then
						// the detail address, joined with no separators.
						offlineAddressView.setText(AreaDao.getInstance(this).getAreaName(json.content.contactCityNo)+AreaDao.getInstance(this).getAreaNameByCode(json.content.contactCityParentNo)+json.content.contactDetailAddress);
						// The float cast prints whole amounts with a decimal, e.g. 200 becomes
						// "200.0".
						offlineMoneyView.setText((float)json.content.orderFee+" "+getString(R.string.yuan_unit));
						offlinePaidView.setText((float)json.content.fee+" "+getString(R.string.yuan_unit));
						
						comeFromView.setText(R.string.offline_come_from);
						
						if (detailType == 1) {
							offlinePaidTextView.setText(R.string.video_income);
						}else{
							offlinePaidTextView.setText(R.string.offline_money);
						}
					}
					
					statusText.setText(ChatDataManager.getOrderStatusText(this, json.content.orderStatus));
					
					// Status 0 hides the payment-time rows and shows the tip, status 3 hides the
					// bottom bar, and status 1 shows the payment times; other statuses leave these
					// views as they are.
					if (json.content.orderStatus == 0){//未支付
						dealTimeText.setVisibility(View.GONE);
						orderDealTimeText.setVisibility(View.GONE);
						orderTipText.setVisibility(View.VISIBLE);
						bottomButton.setText(R.string.pay_conitinue);
					} else if (json.content.orderStatus == 3) {
						bottomLayout.setVisibility(View.GONE);
						scrollView.setPadding(0, 0, 0, 0);
					} else if (json.content.orderStatus == 1) {
						dealTimeText.setVisibility(View.VISIBLE);
						orderDealTimeText.setVisibility(View.VISIBLE);
						orderTipText.setVisibility(View.GONE);
					}
					
					Logger.logDebug("cheng", "orderStatus="+json.content.orderStatus+";json.content.isEvauated="+json.content.isEvauated+";mtype="+detailType+";payerUid="+payerUid+";IMConfig.userName="+ImConfiguration.uid);
					// The blue style is reset on every reload because the paid-patient branch
					// below switches it to grey; without the reset a reload would keep the grey
					// style.
					confirmButton.setBackgroundResource(R.drawable.blue_border_oval_background);
					confirmButton.setTextColor(getResources().getColor(R.color.text_color_blue));
					if(json.content.orderType==3){//如果是线下约会
						// Staff can end a paid offline visit or view an existing evaluation; every
						// other case hides the bottom bar and removes the scroll padding.
						if(detailType==1){//作为医护
							if(json.content.orderStatus==1){//已支付
								cancelButton.setVisibility(View.GONE);
								confirmButton.setVisibility(View.VISIBLE);
								confirmButton.setText(R.string.diagnosis_over);
							}else if(json.content.orderStatus==2&&json.content.isEvauated==1){//已结束
								cancelButton.setVisibility(View.GONE);
								confirmButton.setVisibility(View.VISIBLE);
								confirmButton.setText(R.string.look_eva);
							}else{
								bottomLayout.setVisibility(View.GONE);
								scrollView.setPadding(0, 0, 0, 0);
							}
						}else{//作为患者
							// Patients can pay or cancel an unpaid order, request a refund on a
							// paid one, and view or write an evaluation on a finished one.
							if (json.content.orderStatus == 0) {//未支付
								cancelButton.setVisibility(View.VISIBLE);
								confirmButton.setVisibility(View.VISIBLE);
								confirmButton.setText(R.string.pay_conitinue);
								cancelButton.setText(R.string.cancle_order);
							} else if (json.content.orderStatus == 1) {//已支付
								cancelButton.setVisibility(View.GONE);
								confirmButton.setVisibility(View.VISIBLE);
								confirmButton.setTextColor(getResources().getColor(R.color.text_color_deepgray));
								confirmButton.setBackgroundResource(R.drawable.deepgray_border_oval_background);
								confirmButton.setText(R.string.apply_refund);
							}else if(json.content.orderStatus == 2){//已完成
								if(json.content.isEvauated==1){//已评价
									cancelButton.setVisibility(View.GONE);
									confirmButton.setVisibility(View.VISIBLE);
									confirmButton.setText(R.string.look_eva);
								}else if(detailType==0||(detailType==2&&payerUid==ImConfiguration.uid)){
									cancelButton.setVisibility(View.GONE);
									confirmButton.setVisibility(View.VISIBLE);
									confirmButton.setText(R.string.publish_eva);
								}else if(detailType==2&&"1099".equals(myRole)){
									cancelButton.setVisibility(View.GONE);
									confirmButton.setVisibility(View.VISIBLE);
									confirmButton.setText(R.string.publish_eva);
								}else{
									bottomLayout.setVisibility(View.GONE);
									scrollView.setPadding(0, 0, 0, 0);
								}
							} else if (json.content.orderStatus == 3 || json.content.orderStatus == 4) {
								bottomLayout.setVisibility(View.GONE);
								scrollView.setPadding(0, 0, 0, 0);
							}
						}
					}else{
						// For online orders only statuses 1 and 2 change the bottom button here;
						// status 0 already got its payment label above.
						if (json.content.orderStatus == 2 ||json.content.orderStatus == 1) {
							if (json.content.isEvauated == 1) {
								bottomButton.setText(R.string.look_eva);
								bottomButton.setVisibility(View.VISIBLE);
							} else if (detailType ==0 || (detailType==2&&payerUid==ImConfiguration.uid)) {
								bottomButton.setText(R.string.publish_eva);
								bottomButton.setVisibility(View.VISIBLE);
							} else if(detailType==2&&"1099".equals(myRole)){
								bottomButton.setText(R.string.publish_eva);
								bottomButton.setVisibility(View.VISIBLE);
							} else {
								bottomLayout.setVisibility(View.GONE);
								scrollView.setPadding(0, 0, 0, 0);
							}
						}
					}
					

					orderNoText.setText(json.content.orderNo);
					createTimeText.setText(DateUtil.formatTimestamp(
							json.content.timeStamp, DateUtil.datePatterns[6]));
					dealTimeText.setText(DateUtil.formatTimestamp(
							json.content.payTime, DateUtil.datePatterns[6]));

					topicText.setText(json.content.topic);
					
					// Builds the patient line from card name, gender and age; a null name or age
					// becomes empty, and any gender other than 1 shows the woman label.
					String topic=json.content.cardName==null?"":json.content.cardName;
					topic=(json.content.gender==1?(topic+"  "+getString(R.string.man)+"  "):(topic+"  "+getString(R.string.woman)+"  "));
					topic=topic+(json.content.age==null?"":json.content.age);
					topicNameText.setText(topic);

				} else
					finish();
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}else if(requestCode==2){//结束订单或者取消订单
			if(resStatus==1){
				BaseJson terminalJson=gson.fromJson(response, BaseJson.class);
				if (terminalJson != null && terminalJson.header != null
						&& terminalJson.header.status == 1) {
					if(dialog!=null)
						dialog.dismiss();
					finish();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		
		}else if(requestCode==3){
			// requestCode 3 only dismisses the dialog on success and leaves the screen open.
			if(resStatus==1){
				BaseJson terminalJson=gson.fromJson(response, BaseJson.class);
				if (terminalJson != null && terminalJson.header != null
						&& terminalJson.header.status == 1) {
					if(dialog!=null)
						dialog.dismiss();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		
		}else if(requestCode==4){//查询订单是否可以退款
			if(resStatus==1){
				// A refundable order opens the refund screen with its order number and paid fee;
				// otherwise a toast says no refund can be requested.
				StatusJson statusJson=gson.fromJson(response, StatusJson.class);
				if (statusJson != null && statusJson.header != null
						&& statusJson.header.status == 1) {
					if(statusJson.content.status==1){//可以退款
						Intent intent=new Intent(this,OrderRefundActivity.class);
						intent.putExtra("orderNo", orderDetail.content.orderNo);
						intent.putExtra("money", orderDetail.content.fee);
						startActivity(intent);
					}else{
						showToast(R.string.cant_apply_refund);
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		
		}else if(requestCode==5){//继续支付
			// On server approval the payment screen opens; offline orders (type 3) also get a type
			// extra of 3.
			if(resStatus==1){
				BaseJson bj=gson.fromJson(response, BaseJson.class);
				if (bj != null && bj.header != null
						&& bj.header.status == 1) {
					Intent intent = new Intent(OrderDetailActivity.this,PayforOrderActivity.class);
					intent.putExtra("orderId",orderId);
					if(orderDetail.content.orderType==3)
						intent.putExtra("type", 3);
					startActivity(intent);
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the status and buttons after returning from the
		// payment, evaluation or refund screens.
		getOrderDetail();
	}
}
