/*
 * Holds process-wide settings in public static fields: device and build identifiers, status flags,
 * five base addresses, the server endpoints built on those bases, and integer result codes. Every
 * endpoint constant is joined once, when the class initializes, from whatever the base fields hold
 * at that moment. Assigning a base field later therefore leaves those constants as they were.
 * current() bridges that gap: it compares a URL against the bases as first built, kept in
 * builtBaseUrls, and swaps the matching prefix for the base field's present value. Apart from
 * builtBaseUrls, every field is public, and the non-final ones can be reassigned by any code in
 * the process.
 */
package com.weltanex.android.app.common;

/**
 * Marked final so it cannot be subclassed. With no declared constructor it still gets a public
 * default one, but every member is static, so an instance carries no state of its own.
 */
public final class AppConfig {
	
	/**
	 * A static reference to the MyApplication instance; nothing in this class assigns it, so it
	 * stays null until other code does.
	 */
	public static MyApplication application;
	
	/**
	 * Public and mutable; it starts as an empty string, as does androidId below.
	 */
	public static String deviceId = "";
	
	/**
	 * The build code and version are held as strings, so comparing them by number or version order
	 * needs parsing first; "1" and "1.0.0" are only initial values that any code may overwrite.
	 */
	public static String appBuildCode = "1";
	public static String appVersion = "1.0.0";
	public static String androidId = "";
	
	public static String platformName = "android";
	/**
	 * isDebug and isLoggedIn start false, and nothing in this class changes them.
	 */
	public static boolean isDebug = false;
	public static boolean isLoggedIn = false;
	
	/**
	 * Each base ends with a slash and every path appended below starts without one, so
	 * concatenation yields exactly one separator. A replacement base must keep that trailing
	 * slash, or both the constants and current() will run the host and the first path segment
	 * together.
	 */
	public static String apiBaseUrl = "https://app.healthapp.example/";
	
	/**
	 * fileBaseUrl, webBaseUrl and h5BaseUrl use http while apiBaseUrl and secureApiBaseUrl use
	 * https; each constant keeps the scheme of the base it was built on.
	 */
	public static String fileBaseUrl = "http://file.healthapp.example/";
	
	public static String webBaseUrl = "http://www.healthapp.example/";
	
	public static String h5BaseUrl = "http://h5.healthapp.example/";
	
	/**
	 * A bare host name with no scheme or slash; it is not one of the bases current() rewrites, and
	 * no constant here is built on it.
	 */
	public static String imServerHost = "im.healthapp.example";

	/** The video-call SDK's server, "sudp:host:port". */
	public static String videoServerAddress = "sudp:203.0.113.10:9851";
	
	
	/**
	 * Starts with the same value as apiBaseUrl, but it is a separate field, so either can be
	 * reassigned without touching the other.
	 */
	public static String secureApiBaseUrl = "https://app.healthapp.example/";

	/** The base addresses that the *Url constants below are built on, before engineer mode changes them. */
	private static final String[] builtBaseUrls = { apiBaseUrl, secureApiBaseUrl, fileBaseUrl, webBaseUrl, h5BaseUrl };

	/** A *Url constant on the base addresses in force now. */
	public static String current(String url) {
		// Rebuilt on each call, so assignments made to the base fields since the previous call are
		// seen. Its order must match builtBaseUrls index for index, because i selects both the old
		// prefix and its replacement. builtBaseUrls can hold the initial bases only because its
		// declaration follows the five base fields, and Java runs static initializers in textual
		// order.
		String[] baseUrls = { apiBaseUrl, secureApiBaseUrl, fileBaseUrl, webBaseUrl, h5BaseUrl };
		// A null url ends the loop before any startsWith call and falls through to the final
		// return, so null comes back as null.
		for (int i = 0; url != null && i < baseUrls.length; i++) {
			// Only a prefix match counts, and the lowest index whose built base matches wins; a
			// URL that merely contains a base further along is not rewritten.
			if (url.startsWith(builtBaseUrls[i])) {
				return baseUrls[i] + url.substring(builtBaseUrls[i].length());
			}
		}
		// URLs that start with none of the built bases, such as one on another host, come back
		// unchanged.
		return url;
	}
	
	/**
	 * Starts true; nothing in this class reads or changes it.
	 */
	public static  boolean isEnabled = true;
	
	/**
	 * From here on, each constant is final but not a compile-time constant, because the base
	 * fields it joins are not final. Java therefore evaluates it once during class initialization
	 * and does not inline it into callers. It keeps the base value from that moment, so code that
	 * needs a reassigned base must pass it through current(). Naming a base field declared further
	 * down by its simple name would be an illegal forward reference.
	 */
	public static final String rechargeCallbackUrl = apiBaseUrl + "api/payment/rechargeCallback";
	/**
	 * payforOrderForRemoteAltUrl further down resolves to the same string. The two are independent
	 * fields, so editing one path does not change the other.
	 */
	public static final String payforOrderForRemoteUrl = apiBaseUrl + "api/paymentremote/payforOrderForRemote";
	public static final String rechargeCallbackForWxUrl = apiBaseUrl + "api/payment/rechargeCallbackForWx";
	public static final String rechargeCallbackForWxRemoteUrl = apiBaseUrl + "api/paymentremote/rechargeCallbackForWxRemote";
	
	/**
	 * Built on secureApiBaseUrl. So are the valid-code, registration, staff upgrade and
	 * password-reset endpoints below, while autoLoginUrl and logoutUrl use apiBaseUrl. Reassigning
	 * one base moves only the group built on it.
	 */
	public static final String loginUrl = secureApiBaseUrl + "api/login/login";
	public static final String illnessUrl = apiBaseUrl + "api/illness";
	public static final String attentionUrl = apiBaseUrl + "api/attention";
	public static final String inquiryUrl = apiBaseUrl + "api/inquiry";
	public static final String cardUrl = apiBaseUrl + "api/card";
	
	public static final String doctorUrl = apiBaseUrl + "api/doctor";
	
	public static final String friendUrl = apiBaseUrl + "api/friend";
	
	public static final String symptomUrl = apiBaseUrl + "api/symptom";
	
	public static final String medicationUrl = apiBaseUrl + "api/medication";
	public static final String checkupUrl = apiBaseUrl + "api/checkup";
	public static final String accountUrl = apiBaseUrl + "api/account";
	public static final String initUrl = apiBaseUrl + "api/init";
	public static final String messageUrl = apiBaseUrl + "api/message";
	
	/**
	 * Resolves to the same string as messageUrl; both are final, so they stay equal.
	 */
	public static final String messageAltUrl = apiBaseUrl + "api/message";
	public static final String hospitalUrl = apiBaseUrl + "api/hospital";
	
	public static final String orderUrl = apiBaseUrl + "api/order";
	
	
	public static final String appLaunchCollectUrl = apiBaseUrl + "api/collect/appLaunch";
	public static final String checkVersionUrl = apiBaseUrl + "api/common/checkVersion";
	public static final String initConfigUrl = apiBaseUrl + "api/common/initConfig";
	public static final String reportMyLocationUrl = apiBaseUrl + "api/report/reportMyLocation";
	public static final String reportRunTimeUrl = apiBaseUrl + "api/report/reportRunTime";
	public static final String bannerListForHomePageUrl = apiBaseUrl + "api/common/getBannerListForHomePage";
	
	/**
	 * The two file endpoints are the only constants on fileBaseUrl. Moving uploads and downloads
	 * to another host takes that one field plus current() on these constants.
	 */
	public static final String appUploadFileUrl = fileBaseUrl + "fms/weltanexFile/appUploadFile";
	/**
	 * Ends with "fileId=", so a caller appends the id with no separator. current() still maps the
	 * combined string because the prefix is unchanged.
	 */
	public static final String fileDownloadUrl = fileBaseUrl + "fms/weltanexFile/fileDownload?fileId=";
	
	public static final String getValidCodeUrl = secureApiBaseUrl + "api/login/getValidCode";
	public static final String sendValidCodeUrl = secureApiBaseUrl + "api/login/sendValidCode";
	public static final String userRegisterUrl = secureApiBaseUrl + "api/login/userRegister";
	/**
	 * autoLoginUrl and logoutUrl sit under api/login/ like the surrounding endpoints but are built
	 * on apiBaseUrl, not secureApiBaseUrl.
	 */
	public static final String autoLoginUrl = apiBaseUrl + "api/login/autoLogin";
	public static final String logoutUrl = apiBaseUrl + "api/login/logout";
	
	public static final String checkValidCodeUrl = secureApiBaseUrl + "api/login/checkValidCode";
	
	public static final String medicalStaffRegisterUrl = secureApiBaseUrl + "api/login/medicalStaffRegister";
	
	public static final String getHospitalListUrl = apiBaseUrl + "api/common/getHospitalList";
	
	public static final String updateToMedicalStaffUrl = secureApiBaseUrl + "api/login/updateToMedicalStaff";
	
	/**
	 * Has the same path as checkValidCodeUrl but is built on apiBaseUrl rather than
	 * secureApiBaseUrl. The two strings match only while both bases hold the same value.
	 */
	public static final String checkValidCodeAltUrl = apiBaseUrl + "api/login/checkValidCode";
	
	public static final String resetPasswordUrl = secureApiBaseUrl + "api/login/resetPassword";
	
	/**
	 * Each card endpoint here is on apiBaseUrl. isAttentionCardUrl and cardContactUrl further down
	 * share the api/card/ prefix.
	 */
	public static final String createCardUrl = apiBaseUrl + "api/card/createCard";
	public static final String modifyCardUrl = apiBaseUrl + "api/card/modifyCard";
	public static final String modifyCardRemarkNameUrl = apiBaseUrl + "api/card/modifyCardRemarkName";
	public static final String getCardListUrl = apiBaseUrl + "api/card/getCardList";
	public static final String getShareCardMsgListUrl = apiBaseUrl + "api/card/getShareCardMsgList";
	public static final String getCardShareMsgCountUrl = apiBaseUrl + "api/card/getCardShareMsgCount";
	public static final String acceptShareCardUrl = apiBaseUrl + "api/card/acceptShareCard";
	public static final String shareCardUrl = apiBaseUrl + "api/card/shareCard";
	public static final String getCardInquiryListUrl = apiBaseUrl + "api/card/getCardInquiryList";
	public static final String updateCardAttentionUrl = apiBaseUrl + "api/card/updateCardAttention"; 
	public static final String updateCardStatusUrl = apiBaseUrl + "api/card/updateCardStatus";
	public static final String getCardDetailUrl = apiBaseUrl + "api/card/getCardDetail";
	
	public static final String myStatusUrl = apiBaseUrl + "api/user/myStatus";
	/**
	 * The only one of these three user endpoints built on secureApiBaseUrl;
	 * modifyMedicalStaffInfoUrl below is likewise on it.
	 */
	public static final String modifyPasswordUrl = secureApiBaseUrl + "api/user/modifyPassword";
	public static final String getUserInfoUrl = apiBaseUrl + "api/user/getUserInfo";
	
	public static final String getMedicalStaffInfoUrl = apiBaseUrl + "api/user/getMedicalStaffInfo";
	public static final String modifyUserInfoUrl = apiBaseUrl + "api/user/modifyUserInfo";
	
	public static final String modifyMedicalStaffInfoUrl = secureApiBaseUrl + "api/user/modifyMedicalStaffInfo";
	public static final String modifyMedicalStaffHeadImgUrl = apiBaseUrl + "api/user/modifyMedicalStaffHeadImg";
	public static final String modifyMedicalStaffAuditInfoUrl = apiBaseUrl + "api/user/modifyMedicalStaffAuditInfo";
	public static final String getValidateInfoUrl = apiBaseUrl + "api/user/getValidateInfo";
	public static final String getLastValidateInfoUrl = apiBaseUrl + "api/user/getLastValidateInfo";
	public static final String getValidateResultUrl = apiBaseUrl + "api/user/getValidateResult";
	
	public static final String modifyAuditInfoUrl = apiBaseUrl + "api/user/modifyAuditInfo";
	public static final String setSoundToTextUrl = apiBaseUrl + "api/user/setSoundToText";      
	
	public static final String getMedicalStaffSettingUrl = apiBaseUrl + "api/medicalstaff/getMedicalStaffSetting";
	public static final String getServicePriceUrl = apiBaseUrl + "api/medicalstaff/getServicePrice";
	public static final String modifyServicePriceUrl = apiBaseUrl + "api/medicalstaff/modifyServicePrice";
	public static final String modifyVideoPriceUrl = apiBaseUrl + "api/medicalstaff/modifyVideoPrice";
	
	public static final String feedBackUrl = apiBaseUrl + "api/user/feedBack";
	
	/**
	 * The only friend endpoint on secureApiBaseUrl; the rest of api/friend/ uses apiBaseUrl.
	 */
	public static final String getMembersByContactsUrl = secureApiBaseUrl + "api/friend/getMembersByContacts";
	public static final String applyForFriendShipUrl = apiBaseUrl + "api/friend/applyForFriendShip";
	public static final String  modifyFriendRemarkNameUrl = apiBaseUrl + "api/friend/modifyFriendRemarkName"; 
	
	public static final String getMemberByPhoneUrl = apiBaseUrl + "api/friend/getMemberByPhone";
	
	public static final String getNewFriendMsgCountUrl = apiBaseUrl + "api/friend/getNewFriendMsgCount";
	public static final String getFriendDetailInfoUrl = apiBaseUrl + "api/friend/getFriendDetailInfo";
	public static final String getFriendListUrl = apiBaseUrl + "api/friend/getFriendList";
	public static final String getNewFriendMsgListUrl = apiBaseUrl + "api/friend/getNewFriendMsgList";
	public static final String acceptFriendUrl = apiBaseUrl + "api/friend/acceptFriend";
	public static final String getFriendByKeywordUrl = apiBaseUrl + "api/friend/getFriendByKeyword";
	public static final String deleteFriendUrl = apiBaseUrl + "api/friend/deleteFriend";
	
	public static final String createInquiryUrl = apiBaseUrl + "api/inquiry/createInquiry";
	public static final String getMatchSpecialtyUrl = apiBaseUrl  +  "api/recommend/getMatchSpecialty";
	
	public static final String getInquiryTopicInfoUrl = apiBaseUrl + "api/inquiry/getTopicInfo";
	public static final String updateUserVideoSwitchUrl = apiBaseUrl + "api/videos/updateUserVideoSwitch";
	public static final String getHistoricMessagesUrl = apiBaseUrl + "api/inquiry/getHistoricMessages";
	public static final String getConversationInfoUrl = apiBaseUrl + "api/inquiry/getConversationInfo";
	public static final String getInquiryListOfHallUrl = apiBaseUrl + "api/hall/getInquiryListOfHall";
	public static final String applyJoinInquiryUrl = apiBaseUrl + "api/hall/applyJoinInquiry";
	
	public static final String getRelevantInquiryUrl = apiBaseUrl + "api/inquiry/getRelevantInquiry";
	
	public static final String getMyOrderListUrl = apiBaseUrl + "api/order/getMyOrderList";
	
	public static final String getMyOrderDetailUrl = apiBaseUrl + "api/order/getMyOrderDetail";
	
	public static final String getAppreciationListUrl = apiBaseUrl + "api/doctor/getAppreciationList";
	public static final String getMedicalStaffOrderListUrl = apiBaseUrl + "api/order/getMedicalStaffOrderList";
	public static final String getMedicalStaffOrderDetailUrl = apiBaseUrl + "api/order/getMedicalStaffOrderDetail";
	
	public static final String getExpenseListUrl = apiBaseUrl + "api/order/getExpenseList";
	public static final String allowThisPayUrl = apiBaseUrl + "api/order/allowThisPay";
	
	public static final String isAbleToRefundUrl = apiBaseUrl + "api/offline/isAbleToRefund";
	
	public static final String doAttentionOptUrl = apiBaseUrl + "api/selfcheck/doAttentionOpt";
	public static final String getBodySymptomListUrl = apiBaseUrl + "api/selfcheck/getBodySymptomList";
	public static final String getMedicationDetailUrl = apiBaseUrl + "api/selfcheck/getMedicationDetail";
	public static final String getMedicationRefListUrl = apiBaseUrl + "api/selfcheck/getMedicationRefList";
	
	public static final String searchIllnessListUrl = apiBaseUrl + "api/selfcheck/searchIllnessList";
	public static final String searchMedicationListUrl = apiBaseUrl + "api/selfcheck/searchMedicationList";
	public static final String getSymptomDetailUrl = apiBaseUrl + "api/selfcheck/getSymptomDetail";
	public static final String getCheckupDetailUrl = apiBaseUrl + "api/selfcheck/getCheckupDetail";
	public static final String getIllnessDetailUrl = apiBaseUrl + "api/selfcheck/getIllnessDetail";
	
	public static final String getMedRelevantInquiryUrl = apiBaseUrl + "api/search/getMedRelevantInquiry";
	
	public static final String addFriendUrl = apiBaseUrl + "api/inquiry/addFriend";
	public static final String removeConversationMemberUrl = apiBaseUrl + "api/inquiry/removeConversationMember";
	
	public static final String getMedicalStaffInquiryListUrl = apiBaseUrl + "api/inquiry/getMedicalStaffInquiryList";
	public static final String getInvitationListUrl = apiBaseUrl + "api/inquiry/getInvitationList";
	public static final String acceptInquiryInvitationUrl = apiBaseUrl + "api/inquiry/acceptInquiryInvitation";
	
	
	public static final String getInquiryListUrl = apiBaseUrl + "api/inquiry/getInquiryList";
	public static final String saveFirstDocReplyUrl = apiBaseUrl + "api/inquiry/saveFirstDocReply";
	public static final String resendInquiryUrl = apiBaseUrl + "api/recommend/resendInquiry";
	public static final String setDoctorApplyFlagUrl = apiBaseUrl + "api/inquiry/setDoctorApplyFlag";
	public static final String setDisturbFlagUrl = apiBaseUrl + "api/inquiry/setDisturbFlag";
	
	public static final String getAcceptInvitationStatusUrl = apiBaseUrl + "api/doctor/getAcceptInvitationStatus";
	public static final String isAcceptInvitationUrl = apiBaseUrl + "api/doctor/isAcceptInvitation";
	public static final String getEvaluableListUrl = apiBaseUrl + "api/inquiry/getEvaluableList";
	public static final String banTalkingUrl = apiBaseUrl + "api/inquiry/banTalking";
	public static final String modifyInvalidFlagUrl = apiBaseUrl + "api/inquiry/modifyInvalidFlag";
	public static final String modifySpecialtyUrl = apiBaseUrl + "api/inquiry/modifySpecialty";
	
	
	
	
	
	public static final String getConversationMemberInfoUrl = apiBaseUrl + "api/inquiry/getConversationMemberInfo";
	
	
	public static final String addMedicalStaffUrl = apiBaseUrl + "api/inquiry/addMedicalStaff";
	public static final String getMedicalStaffByKeywordUrl = apiBaseUrl + "api/inquiry/getMedicalStaffByKeyword";
	
	public static final String getMedicalStaffAppreciatedStatusUrl = apiBaseUrl + "api/inquiry/getMedicalStaffAppreciatedStatus";
	public static final String appreciationToMedicalStaffUrl = apiBaseUrl + "api/inquiry/appreciationToMedicalStaff";
	
	
	
	/**
	 * Payment creation, balance and recharge share the api/payment/ prefix with the callback
	 * constants at the top of the list.
	 */
	public static final String createPayOrderUrl = apiBaseUrl + "api/payment/createPayOrder";
	public static final String getAccountBalanceUrl = apiBaseUrl + "api/payment/getAccountBalance";
	public static final String payforOrderUrl = apiBaseUrl + "api/payment/payforOrder";
	public static final String saveRechargeUrl = apiBaseUrl + "api/payment/saveRecharge";
	public static final String getMyOrderStatusUrl = apiBaseUrl + "api/order/getMyOrderStatus";
	/**
	 * Resolves to the same string as allowThisPayUrl; changing one path leaves the other as it
	 * was.
	 */
	public static final String allowThisPayAltUrl = apiBaseUrl + "api/order/allowThisPay";

	
	public static final String getOfflineInquiryInfoUrl = apiBaseUrl + "api/offline/getOfflineInquiryInfo";
	public static final String sendChargeInviteUrl = apiBaseUrl + "api/offline/sendChargeInvite";
	
	public static final String getOfflineInquiryListOfHallUrl = apiBaseUrl + "api/offline/getOfflineInquiryListOfHall";
	
	public static final String cancelOfflineOrderUrl = apiBaseUrl + "api/offline/cancelOfflineOrder";
	
	public static final String applyForRefundUrl = apiBaseUrl + "api/offline/applyForRefund";
	
	public static final String finishOfflineServiceUrl = apiBaseUrl + "api/offline/finishOfflineService";
	
	public static final String applyCertificationUrl = apiBaseUrl + "api/medicalstaff/applyCertification";
	public static final String getCertificationInfosUrl = apiBaseUrl + "api/medicalstaff/getCertificationInfos";
	public static final String getCertificationStatusUrl = apiBaseUrl + "api/medicalstaff/getCertificationStatus";
	
	
	public static final String getGrowthSystemInfosUrl = apiBaseUrl + "api/cinsys/getGrowthSystemInfos";
	
	public static final String getCinOrangeInfosUrl = apiBaseUrl + "api/cinsys/getCinOrangeInfos";
	
	public static final String getMedicalStaffBySpecialtyUrl = apiBaseUrl + "api/inquiry/getMedicalStaffByspecialty";
	public static final String evaToMedicalStaffUrl = apiBaseUrl + "api/inquiry/evaToMedicalStaff";
	public static final String getMedicalStaffBaseInfoUrl = apiBaseUrl + "api/user/getMedicalStaffBaseInfo";
	public static final String getWithdrawAccountUrl = apiBaseUrl + "api/account/getWithdrawAccount";
	public static final String checkWithdrawUrl = apiBaseUrl + "api/account/checkWithdraw";
	/**
	 * The only account endpoint on secureApiBaseUrl; the account, withdrawal-check and statement
	 * lookups around it use apiBaseUrl.
	 */
	public static final String applyWithdrawUrl = secureApiBaseUrl + "api/account/applyWithdraw";
	public static final String getStatementListUrl = apiBaseUrl + "api/account/getStatementList";
	public static final String getStatementDetailUrl = apiBaseUrl + "api/account/getStatementDetail";
	
	public static final String getMedicalStaffHomePageUrl = apiBaseUrl + "api/doctor/getMedicalStaffHomePage";
	public static final String getEvaListUrl = apiBaseUrl + "api/doctor/getEvaList";
	public static final String getEvaDetailUrl = apiBaseUrl + "api/doctor/getEvaDetail";
	public static final String isAttentionCardUrl = apiBaseUrl + "api/card/isAttentionCard";
	public static final String updatePatientCardAttentionUrl = apiBaseUrl + "api/patient/updatePatientCardAttention";
	
	
	/**
	 * Resolves to the same string as doAttentionOptUrl.
	 */
	public static final String doAttentionOptAltUrl = apiBaseUrl + "api/selfcheck/doAttentionOpt";
	
	public static final String generalSearchUrl = apiBaseUrl + "api/search/generalSearch";
	
	public static final String searchIllnessUrl = apiBaseUrl + "api/search/searchIllness";
	
	public static final String searchMedicationUrl = apiBaseUrl + "api/search/searchMedication";
	public static final String searchInquiryUrl = apiBaseUrl + "api/search/searchInquiry";
	
	
	public static final String getUserMsgListUrl = apiBaseUrl + "api/msg/getUserMsgList";
	public static final String acceptUserMsgUrl = apiBaseUrl + "api/msg/acceptUserMsg";
	
	public static final String getSystemMsgListUrl = apiBaseUrl + "api/msg/getSystemMsgList";
	
	public static final String getCircleMsgListUrl = apiBaseUrl + "api/msg/getCircleMsgList";
	public static final String handleCircleMsgUrl = apiBaseUrl + "api/msg/handleCircleMsg";
	
	
	public static final String deleteMsgUrl = apiBaseUrl + "api/msg/deleteMsg";
	
	/**
	 * More follow lists under api/follow/ appear near the end of the constants, for specialty
	 * rooms and cinyi rooms.
	 */
	public static final String getMyFollowInquiryListUrl = apiBaseUrl + "api/follow/getMyFollowInquiryList";
	public static final String getMyFollowDoctorListUrl = apiBaseUrl + "api/follow/getMyFollowDoctorList";
	public static final String getMyFollowDiseaseListUrl = apiBaseUrl + "api/follow/getMyFollowDiseaseList";
	public static final String getMyFollowDrugListUrl = apiBaseUrl + "api/follow/getMyFollowDrugList";
	public static final String getMyFollowSymptomListUrl = apiBaseUrl + "api/follow/getMyFollowSymptomList";
	
	public static final String getPatientCardListUrl = apiBaseUrl + "api/patient/getPatientCardList";
	
	public static final String getPatientCardDetailUrl = apiBaseUrl + "api/patient/getPatientCardDetail";
	public static final String modifyPatientCardRemarkNameUrl = apiBaseUrl + "api/patient/modifyPatientCardRemarkName";
	
	public static final String getPatientRecordUrl = apiBaseUrl + "api/patient/getPatientRecord";
	public static final String deleteCourseRecordUrl = apiBaseUrl + "api/patient/deleteCourseRecord";
	public static final String createPatientRecordUrl = apiBaseUrl + "api/patient/createPatientRecord";
	
	public static final String getCircleListUrl    = apiBaseUrl + "api/circle/getCircleList";
	
	public static final String getCircleBaseInfoUrl    = apiBaseUrl + "api/circle/getCircleBaseInfo";
	public static final String getMemberListInCircleUrl    = apiBaseUrl + "api/circle/getMemberListInCircle";
	public static final String applyToJoinInCircleUrl    = apiBaseUrl + "api/circle/applyToJoinInCircle";
	public static final String quitFromCircleUrl    = apiBaseUrl + "api/circle/quitFromCircle";
	
	public static final String createTopicUrl    = apiBaseUrl + "api/topic/createTopic";
	
	public static final String replyToTopicUrl    = apiBaseUrl + "api/topic/replyToTopic";
	public static final String reportForTopicUrl    = apiBaseUrl + "api/topic/reportForTopic";
	public static final String replyToMemberInTopicUrl    = apiBaseUrl + "api/topic/replyToMemeberInTopic";
	
	public static final String getBasicInfoUrl    = apiBaseUrl + "api/remote/getBasicInfo";
	public static final String createPayOrderForRemoteUrl    = apiBaseUrl + "api/paymentremote/createPayOrderForRemote";
	/**
	 * Resolves to the same string as payforOrderForRemoteUrl at the top of the list.
	 */
	public static final String payforOrderForRemoteAltUrl    = apiBaseUrl + "api/paymentremote/payforOrderForRemote";
	
	public static final String getRemoteOrderListUrl    = apiBaseUrl + "api/remote/getRemoteOrderList";
	
	public static final String getRemoteOrderDetailUrl    = apiBaseUrl + "api/remote/getRemoteOrderDetail";
	public static final String getRemoteOrderStatusUrl    = apiBaseUrl + "api/remote/getRemoteOrderStatus";
	
	public static final String getSpecialtyRoomListUrl    = apiBaseUrl + "api/specialtyRoom/getSpecialtyRoomList";
	public static final String searchSpecialtyRoomUrl    = apiBaseUrl + "api/specialtyRoom/searchSpecialtyRoom";
	
	public static final String getSpecialtyRoomDetailUrl    = apiBaseUrl + "api/specialtyRoom/getSpecialtyRoomDetail";
	public static final String getSpecialtyRoomListOfHallUrl    = apiBaseUrl + "api/hall/getSpecialtyRoomListOfHall";
	
	
	public static final String getMedicalStaffInfosUrl    = apiBaseUrl + "api/inquiry/getMedicalStaffInfos";
	public static final String getCommentListByInquiryUrl    = apiBaseUrl + "api/inquiry/getCommentListByInquiry";
	public static final String getHistoricMessagesByStaffUrl    = apiBaseUrl + "api/inquiry/getHistoricMessagesByStaff";
	/**
	 * Resolves to the same string as appreciationToMedicalStaffUrl.
	 */
	public static final String appreciationToMedicalStaffAltUrl    = apiBaseUrl + "api/inquiry/appreciationToMedicalStaff";
	
	public static final String approveOfMedicalStaffUrl    = apiBaseUrl + "api/inquiry/approveOfMedicalStaff";
	
	
	public static final String replyToCommentUrl = apiBaseUrl + "api/inquiry/replyToComment";
	public static final String replyToMemberInCommentUrl = apiBaseUrl + "api/inquiry/replyToMemberInComment";
	
	public static final String getHotTopicListUrl    = apiBaseUrl + "api/topic/getHotTopicList";
	
	public static final String getFavoriteCircleListUrl = apiBaseUrl + "api/circle/getFavoriteCircleList";
	public static final String getCircleListByTypeUrl   = apiBaseUrl + "api/circle/getCircleListByType";
	/**
	 * Resolves to the same string as applyToJoinInCircleUrl.
	 */
	public static final String applyToJoinInCircleAltUrl    = apiBaseUrl + "api/circle/applyToJoinInCircle";
	public static final String getTopicListInCircleUrl    = apiBaseUrl + "api/topic/getTopicListInCircle";
	
	public static final String getReplyListInTopicUrl    = apiBaseUrl + "api/topic/getReplyListInTopic";
	public static final String getTopicInfoUrl    = apiBaseUrl + "api/topic/getTopicInfo";
	public static final String setFavoriteForTopicUrl    = apiBaseUrl + "api/topic/setFavoriteForTopic";
	
	public static final String deleteTopicUrl    = apiBaseUrl + "api/topic/deleteTopic";
	/**
	 * Resolves to the same string as updatePatientCardAttentionUrl.
	 */
	public static final String updatePatientCardAttentionAltUrl    = apiBaseUrl + "api/patient/updatePatientCardAttention";
	
	public static final String getMyTopicListUrl    = apiBaseUrl + "api/topic/getMyTopicList";
	
	
	/**
	 * Built on webBaseUrl and ends with "uid=", so the id is appended directly. current() maps the
	 * combined string through the webBaseUrl entry.
	 */
	public static final String registUrl    = webBaseUrl + "wap/regist?uid=";
	
	public static final String getQRCodeUrl    = apiBaseUrl + "api/common/getQRCode";
	
	public static final String getEliteCircleListUrl    = apiBaseUrl + "api/circle/getEliteCircleList";
	
	public static final String getVideoDoctorListUrl    = apiBaseUrl + "api/videos/getVideoDoctorList";
	public static final String getVideoDoctorDetailUrl    = apiBaseUrl + "api/videos/getVideoDoctorDetail";
	
	public static final String makeCallUrl    = apiBaseUrl + "api/video/makeCall";
	
	public static final String getHospitalDepartmentListUrl    = apiBaseUrl + "api/specialtyRoom/getHospitalDepartmentList";
	
	public static final String getServicePriceWithLimitUrl     = apiBaseUrl + "api/medicalstaff/getServicePriceWithLimit";
	public static final String getVideoPriceWithLimitUrl     = apiBaseUrl + "api/medicalstaff/getVideoPriceWithLimit";
	
	public static final String createOfflineInquiryUrl     = apiBaseUrl + "api/offline/createOfflineInquiry";
	
	public static final String getDemandInfosUrl     = apiBaseUrl + "api/offline/getDemandInfos";
	
	public static final String modifyDemandInfosUrl     = apiBaseUrl + "api/offline/modifyDemandInfos";
	
	public static final String checkOfflineFeeUrl     = apiBaseUrl + "api/offline/checkOfflineFee";
	
	
	public static final String cardContactUrl     = apiBaseUrl + "api/card/cardContact";
	
	public static final String addSpecialtyRoomDescriptionUrl     = apiBaseUrl + "api/specialtyRoom/addSpecialtyRoomDescription";
	
	
	/**
	 * Every constant from here down to publishNoticeForCinyiRoomUrl shares the api/cinyiroom/
	 * prefix on apiBaseUrl. One reassignment of apiBaseUrl, plus current(), covers the whole
	 * group.
	 */
	public static final String createCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/createCinyiRoom";
	
	public static final String checkCinyiRoomNameUrl     = apiBaseUrl + "api/cinyiroom/checkCinyiRoomName";
	
	public static final String getCinyiRoomListOfHallUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomListOfHall";
	
	public static final String getCinyiRoomMemberListUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomMemberList";
	
	public static final String getInquiryListOfCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/getInquiryListOfCinyiRoom";
	
	public static final String getCinyiRoomInfoUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomInfo";
	
	
	public static final String getCinyiRoomAuditInfosUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomAuditInfos";
	
	public static final String modifyCinyiRoomInfosUrl     = apiBaseUrl + "api/cinyiroom/modifyCinyiRoomInfos";
	
	public static final String searchCinyiRoomMemberListUrl     = apiBaseUrl + "api/cinyiroom/searchCinyiRoomMemberList";
	
	public static final String inviteMedicalStaffFriendsUrl     = apiBaseUrl + "api/cinyiroom/inviteMedicalStaffFriends";
	
	public static final String quitCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/quitCinyiRoom";
	
	public static final String shareCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/shareCinyiRoom";
	
	public static final String getCinyiRoomListUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomList";
	
	public static final String getHomepageOfCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/getHomepageOfCinyiRoom";
	
	public static final String searchCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/searchCinyiRoom";
	
	public static final String getCinyiRoomStatusUrl     = apiBaseUrl + "api/cinyiroom/getCinyiRoomStatus";
	
	public static final String canCreateCinyiRoomUrl     = apiBaseUrl + "api/cinyiroom/canCreateCinyiRoom";
	
	public static final String getNoticeListofCinyiRoomsUrl  = apiBaseUrl + "api/cinyiroom/getNoticeListofCinyiRooms";
	public static final String getNoticeInfoofCinyiRoomUrl   = apiBaseUrl + "api/cinyiroom/getNoticeInfoofCinyiRoom";
	public static final String searchCinyiRoomNoticeUrl      = apiBaseUrl + "api/cinyiroom/searchCinyiRoomNotice";
	
	public static final String applyJoinCinyiRoomUrl      = apiBaseUrl + "api/cinyiroom/applyJoinCinyiRoom";
	
	public static final String publishNoticeForCinyiRoomUrl   = apiBaseUrl + "api/cinyiroom/publishNoticeForCinyiRoom";
	
	
	public static final String getMyFollowSpecialtyRoomListUrl  = apiBaseUrl + "api/follow/getMyFollowSpecialtyRoomList";
	public static final String getMyFollowCinyiRoomListUrl = apiBaseUrl + "api/follow/getMyFollowCinyiRoomList";
	
	/**
	 * The result codes are non-final ints, so they are not inlined into callers, and an assignment
	 * anywhere changes them process-wide. The four failure values run from -4 to -1, all below
	 * codeOk, so no two codes collide.
	 */
	public static int codeNotLogin = -1;
	public static int codeParamError = -2;
	public static int codeServerError = -3;
	public static int codeNetworkError = -4;
	
	/**
	 * codeOk is 0 and codeWarning is 1, the only non-negative codes here.
	 */
	public static int codeOk = 0;
	public static int codeWarning = 1;
	
	/**
	 * The page addresses here are built on webBaseUrl, except remoteSimpleWapUrl, which alone uses
	 * h5BaseUrl.
	 */
	public static final String clinicRuleWapUrl = webBaseUrl + "wap/clinicRule";
	public static final String doctorWapUrl = webBaseUrl + "wap/doctor";
	public static final String userWapUrl = webBaseUrl + "wap/user";
	public static final String funcWapUrl = webBaseUrl + "wap/func";
	public static final String examineWapUrl = webBaseUrl + "wap/examine";
	public static final String helpMedicalWapUrl = webBaseUrl + "wap/help-medical";
	/**
	 * The two cinyi room help pages share one path and differ only in the type query value, doctor
	 * or user.
	 */
	public static final String cinyiRoomHelpDoctorUrl = webBaseUrl + "wap/cinyiRoom-help?type=doctor";
	public static final String cinyiRoomHelpUserUrl = webBaseUrl + "wap/cinyiRoom-help?type=user";
	public static final String helpUserWapUrl = webBaseUrl + "wap/help-user";
	public static final String certificationWapUrl = webBaseUrl + "wap/certification";
	public static final String cinOrangeWapUrl = webBaseUrl + "wap/cinOrange";
	public static final String growSystemWapUrl = webBaseUrl + "wap/growSystem";
	public static final String cinyiRoomDoctorWapUrl = webBaseUrl + "wap/cinyiRoomDoctor";
	
	/**
	 * Ends with "?", so a caller appends its query pairs directly. current() maps it through the
	 * h5BaseUrl entry.
	 */
	public static final String remoteSimpleWapUrl = h5BaseUrl + "wap/remote/simple?";
	/**
	 * This and inquiryShareUrl end with a parameter name and "=", so the id is appended with no
	 * separator.
	 */
	public static final String topicDetailShareUrl = webBaseUrl + "circle/wap/topic-detail-share?id=";
	public static final String inquiryShareUrl = webBaseUrl + "wap/inquiryShare?inquiryId=";
	
}
