/*
 * Base screen for composing an inquiry: it gathers typed or dictated text, up to four uploaded
 * photos, up to three invited friends, a specialty and participant counts, and holds them in
 * public fields for subclasses. Camera or gallery results reach onActivityResult, which calls
 * upLoadImgData to send the file through NetManager. The upload reply returns in callBackDown,
 * which stores fileId and its dimension string in mImageMap and rebuilds mImgList, where a
 * trailing item with selected=true is the add button. The specialty comes from a two-wheel picker
 * fed by SpecialtyDao or from a server match, and counts come from the init config; both server
 * replies arrive in onCallback.
 */
package com.weltanex.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.adapter.PhotoAdapter.PhotoItem;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InitConfigJson;
import com.weltanex.android.app.protocol.json.InquirySpecialtyJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.FileUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.util.VoiceInputUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 创建新的咨询base类
 */
public class CreateInquiryBaseActivity extends CommonTitleActivity implements FileCallBack {
	/**
	 * 类名
	 */
	public final static String TAG = "CreateInquiryBaseActivity";
	/**
	 * 获取专科ID
	 */
	public static final int REQUEST_SPECIALTY = 4003;
	/**
	 * 获取初始化数据
	 */
	public static final int REQUEST_INITCONFIG = 4004;
	/**
	 * Request code for the invite-friends screen; its "data" extra replaces mFriendCheckedList.
	 */
	public static final int CODE_ADDFRIEND = 400;
	/**
	 * Request codes matched in onActivityResult: camera capture, gallery pick, and the count
	 * screen that returns "doctor" and "other" extras.
	 */
	public static final int CODE_CAMERA = 0;
	public static final int CODE_PHOTO = 1;
	public static final int CODE_COUNT = 2;
	/**
	 * Return code of the most recent mIat.startListening call.
	 */
	public int ret = 0;
	/**
	 * Most photo items the grid holds; the add placeholder is appended only while the list has
	 * fewer items than this.
	 */
	public static final int PHOTO_SIZE = 4;
	public String mDownloadResult = "";
	/**
	 * Grid model: each uploaded photo has selected=false and path=fileId, and one item with
	 * selected=true at the end acts as the add button.
	 */
	public List<PhotoAdapter.PhotoItem> mImgList = new Vector<PhotoItem>();
	/**
	 * Maps each uploaded fileId to "thumbW*thumbH,pressW*pressH,fullW*fullH".
	 */
	public HashMap<String, String> mImageMap = new HashMap<String, String>();
	public PhotoAdapter mImgAdapter;
	public GridView mImgGridView;
	public TextView mImgRight;
	public EditText mContent;
	public TextView mCount;
	public TextView mSpecialty;
	public ArrayList<MyFriend> mFriendCheckedList = new ArrayList<MyFriend>();
	/**
	 * Avatar views filled in parallel with friendIds; setFriendImgData indexes them by position in
	 * mFriendCheckedList, so that list must hold at most three entries.
	 */
	public ImageView[] friends = new ImageView[3];
	public int[] friendIds = { R.id.friend_one, R.id.friend_two, R.id.friend_three };
	/**
	 * Specialty id set from a successful server match in onCallback.
	 */
	public int specialtyId;
	public long createTime;
    public String topic;
	/**
	 * Comma-joined uids of the invited friends, e.g. "12,34", rebuilt after each invite result.
	 */
	public String mFriendIds;
	/**
	 * fileId of the most recent successful upload.
	 */
	public String fileId;
	public int index;
	public String[] urlArray = new String[5];
	public String[] whArray = new String[5];
	public WheelView mSpecialtyOneLevel;
	public WheelView mSpecialtyTwoLevel;
	public ArrayList<SpecialtyModel> specialtyOneList;
	public ArrayList<SpecialtyModel> specialtyTwoList;
	public SpecialtyDao doctorDB;
	public String[] specialtyOneStr;
	public String[] specialtyTwoStr;
	public int specialtyOneID;
	public int specialtyTwoID;
	public String specialtyOneName;
	public String specialtyTwoName;
	/**
	 * Participant counts; 0 means unset and counts as 3 when the total is shown after the count
	 * screen returns.
	 */
	public int mOther = 0;
	public int mDoctor = 0;

	// 语音听写对象
	public SpeechRecognizer mIat;
	// 语音听写UI
	public RecognizerDialog iatDialog;
	public String mPicString;

	// 显示语音输入的view
	public ImageView mSound;
	public PopupWindow mSoundWindow;
	public ImageView soundImg;

	/**
	 * Created once in popWindow and reused; mPhotoUri holds the gallery pick, and file/path hold
	 * the file being uploaded.
	 */
	public PopupWindow mPhotoWindow;
	public Uri mPhotoUri;
	public File file;
	public String path;

	/**
	 * Dictation settings read by setParam, with defaults used for absent keys.
	 */
	public SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle bundle) {
		// onCreate calls setAdapter on mImgGridView, so that field must already be non-null when
		// this runs.
		super.onCreate(bundle);

		// 初始化所有接口最基层数据库
		doctorDB = new SpecialtyDao(this);

		// 初始化语音输入框
		mIat = SpeechRecognizer.createRecognizer(CreateInquiryBaseActivity.this, mInitListener);
		// mInitListener is a field initializer, so it already exists when onCreate passes it to
		// both objects.
		iatDialog = new RecognizerDialog(CreateInquiryBaseActivity.this, mInitListener);

		mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);

		mImgAdapter = new PhotoAdapter(this, R.layout.send_inquiry_img_item, mImgList);
		// Seeds the grid with just the add placeholder.
		PhotoItem pitem = new PhotoItem();
		pitem.selected = true;
		mImgList.add(pitem);
		mImgAdapter.notifyDataSetChanged();
		// Deletion and item taps are handled by helper listeners that receive this activity.
		mImgAdapter.setDeleteListener(new DeleteImageListener(this));
		mImgGridView.setAdapter(mImgAdapter);
		mImgGridView.setOnItemClickListener(new ImageItemClickListener(this));

		// 向服务器请求同步服务器时间
		Intent service = new Intent();
		// Both broadcasts are sent without waiting for any reply.
		service.setAction("com.weltanex.android.service.requestTime");
		sendBroadcast(service);

		// 请求检查XMPP连接状态
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.weltanex.android.service.requestCheckXmppStatus");
		sendBroadcast(broadcastIntent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first for every view; the ids below are the photo popup buttons wired
		// in popWindow.
		switch (v.getId()) {
		case R.id.camera_bt:
			// The camera writes to CameraHelper.photoPath, which upLoadImgData(true) reads back.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			// The picked image's content Uri returns as data.getData() under CODE_PHOTO.
			startActivityForResult(
					new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					CODE_PHOTO);
			break;
		case R.id.cancel_bt:
			if (mPhotoWindow != null && mPhotoWindow.isShowing()) {
				mPhotoWindow.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored for every request code.
		if (resultCode != Activity.RESULT_CANCELED) {
			if(CODE_ADDFRIEND == requestCode) { //调用邀请好友页面
				// Hides all three avatars first, so slots left from an earlier, longer selection
				// do not stay visible.
				for (int i = 0; i < friendIds.length; i++) {
					friends[i].setVisibility(View.GONE);
				}
				mFriendCheckedList = (ArrayList<MyFriend>) data.getSerializableExtra("data");
				// Cleared before setFriendImgData appends to it; otherwise uids would pile up
				// across invites.
				mFriendIds = "";
				setFriendImgData(); //给管理好友头像的控件赋值
			} else if (requestCode == CODE_COUNT) {
				// Only positive values overwrite, so a returned 0 keeps the earlier count.
				int tempDoctor = data.getIntExtra("doctor", 0);
				int tempOther = data.getIntExtra("other", 0);
				if (tempDoctor > 0) mDoctor = tempDoctor;
				if (tempOther > 0) mOther = tempOther;
				// 未设置的人数各按3人计算
				int total = (mDoctor <= 0 ? 3 : mDoctor) + (mOther > 0 ? mOther : 3);

				// Example: mDoctor 0 (unset) and mOther 5 give 3 + 5 = 8.
				mCount.setText(total + " " + getString(R.string.count_unit));
			} else if (requestCode == CODE_PHOTO) { //调用本地图片文件，然后上传到服务器
				if (data != null) {
					mPhotoUri = data.getData();
					Logger.logDebug(TAG, "---------------mPhotoUri=" + mPhotoUri);
					upLoadImgData(false);
					if (mPhotoWindow != null) {
						mPhotoWindow.dismiss();
					}
				} else {
					Logger.logDebug(TAG, "-------mPhotoUri is null --------");
				}
			} else if (requestCode == CODE_CAMERA) { //调用摄像头获取照片，然后上传到服务器
				// A camera result carries no data; the photo is read from CameraHelper.photoPath.
				upLoadImgData(true);
				if (mPhotoWindow != null) {
					mPhotoWindow.dismiss();
				}
			}
		}
	}

	/**
	 * 显示拍照窗口
	 * @param view
	 */
	public void popWindow(View view) {
		// Built only on the first call; later calls reuse the window and its listeners.
		if (mPhotoWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View picPopView = inflater.inflate(R.layout.photo_popupwindow, null);
			Button camera = (Button) picPopView.findViewById(R.id.camera_bt);
			Button album = (Button) picPopView.findViewById(R.id.album_bt);
			Button cancel_bt = (Button) picPopView.findViewById(R.id.cancel_bt);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
			cancel_bt.setOnClickListener(this);
			mPhotoWindow = new PopupWindow(picPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPhotoWindow.setFocusable(true);
		// A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
		mPhotoWindow.setBackgroundDrawable(new BitmapDrawable());
		mPhotoWindow.setOutsideTouchable(true);
		mPhotoWindow.update();

		mPhotoWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 显示底部窗口二级联动部分
	 * @param view
	 */
	public void selectSpecialtyPopWindow(View view) {
		// Unlike popWindow, this inflates a new window on each call and keeps it in mPopupWindow.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewPopView = inflater.inflate(R.layout.select_specialty, null);

		// The wheels must be assigned before the init calls that set their adapters; the second
		// init reads specialtyOneList.get(0), so at least one top-level specialty must exist.
		mSpecialtyOneLevel = (WheelView) viewPopView.findViewById(R.id.id_specialty_one_level);
		mSpecialtyTwoLevel = (WheelView) viewPopView.findViewById(R.id.id_specialty_two_level);
		TextView button = (TextView) viewPopView.findViewById(R.id.btn_confirm);

		// 初始化一级联动
		initSpecialtyOneLevelDatas();
		// 初始化二级联动
		initSpecialtyTwoLevelDatas(specialtyOneList.get(0).getSpecialtyID());
		// 设置可见条目数量
		mSpecialtyOneLevel.setVisibleItems(5);
		mSpecialtyTwoLevel.setVisibleItems(5);
		mSpecialtyOneLevel.addChangingListener(new SpecialtyOneWheelListener(this));
		mSpecialtyTwoLevel.addChangingListener(new SpecialtyTwoWheelListener(this));
		button.setOnClickListener(new SpecialtyConfirmClickListener(this));
		mPopupWindow = new PopupWindow(viewPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化一级联动
	 */
	public void initSpecialtyOneLevelDatas() {
		// Loads the role-1 specialties from the local database; names keep list order, so wheel
		// index i matches specialtyOneList.get(i).
		specialtyOneList = doctorDB.getSpecialtiesByRole(1);
		specialtyOneStr = new String[specialtyOneList.size()];
		for (int i = 0; i < specialtyOneList.size(); i++) {
			final SpecialtyModel model = specialtyOneList.get(i);
			specialtyOneStr[i] = model.getSpecialtyName();
		}

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, specialtyOneStr);
		mSpecialtyOneLevel.setViewAdapter(adapter);
		// An empty list leaves the wheel with no current item.
		if (specialtyOneList.size() != 0) {
			mSpecialtyOneLevel.setCurrentItem(0);
		}
	}

	/**
	 * 初始化二级联动
	 * 
	 * @param specialtyID
	 *            一级专科ID
	 */
	public void initSpecialtyTwoLevelDatas(int specialtyID) {
		// Child specialties of the given top-level id.
		specialtyTwoList = doctorDB.getChildSpecialties(specialtyID);
		int size = specialtyTwoList.size();
		// With no children, the wheel shows a single blank entry and the selected child is id 0
		// with an empty name.
		if (size == 0) {
			specialtyTwoStr = new String[] { "" };
			specialtyTwoID = 0;
			specialtyTwoName = "";
			specialtyOneStr[0] = specialtyOneList.get(0).getSpecialtyName();
		} else {
			// 二级专科列表
			specialtyTwoStr = new String[size];
			for (int i = 0; i < size; i++) {
				final SpecialtyModel model = specialtyTwoList.get(i);
				specialtyTwoStr[i] = model.getSpecialtyName();
			}
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, specialtyTwoStr);
		mSpecialtyTwoLevel.setViewAdapter(adapter);
		// A current item is set only when real children exist.
		if (size != 0)
			mSpecialtyTwoLevel.setCurrentItem(0);

		SpecialtyModel model;
		if (size > 0) {
			model = specialtyTwoList.get(0);
		} else {
			model = new SpecialtyModel();
		}
	}

	/**
	 * 获取专科ID
	 * 
	 * @param sex
	 *            性别类型
	 */
	public void setSpecialtyData(int sex) {
		// Sends the typed text and gender; the reply is handled in onCallback under
		// REQUEST_SPECIALTY.
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("text", mContent.getText().toString()));
		requestParameters.add(new RequestParameter("gender", "" + sex));
		startHttpRequst("POST", AppConfig.getMatchSpecialtyUrl, requestParameters, false, REQUEST_SPECIALTY, true, false);
	}

	/**
	 * 获取初始化数据
	 */
	public void getInitConfigData() {
		// Sends no parameters; the reply is handled under REQUEST_INITCONFIG.
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		startHttpRequst("POST", AppConfig.initConfigUrl, requestParameters, false, REQUEST_INITCONFIG, true, false);
	}

	/**
	 * 给管理好友头像的控件赋值
	 */
	private void setFriendImgData() {
		// Example: checked friends with uids 12 and 34 produce "12,34" and show the first two
		// avatars.
		for (int i = 0; i < mFriendCheckedList.size(); i++) {
			int uid = mFriendCheckedList.get(i).friendUid;
			if (StringUtil.isBlank(mFriendIds)) {
				mFriendIds = uid + "";
			} else {
				mFriendIds += "," + uid;
			}
			Logger.logDebug(TAG, "邀请好友数：" + mFriendIds);

			friends[i].setVisibility(View.VISIBLE);
			String friendHead = mFriendCheckedList.get(i).headUrl;
			if (!StringUtil.isBlank(friendHead)) {
				// Thumbnail URL is the download base, then headUrl, then "/thum"; friends without
				// a head image get the default drawable.
				String url = AppConfig.fileDownloadUrl + friendHead + "/thum";
				ImageLoader.displayImageResized(friends[i],url, friends[i].getWidth(), friends[i].getHeight(), true);
			} else {
				friends[i].setImageResource(R.drawable.user_60);
			}
		}

	}

	/**
	 * 上传图片
	 */
	private synchronized void upLoadImgData(boolean fromCamera) {
		// Camera uploads read the fixed capture path, and gallery uploads resolve the Uri to a
		// file path.
		if (fromCamera) {
			// 拍摄图片
			file = new File(CameraHelper.photoPath);
		} else {
			// 选取本地镜像图片
			String[] filePath = { MediaStore.Images.Media.DATA };
			// The DATA column of the first row gives the filesystem path of the picked image.
			Cursor cursor = managedQuery(mPhotoUri, filePath, null, null, null);
			Logger.logDebug(TAG, " upLoadImgData mPhotoUri=" + mPhotoUri + ";cursor=" + cursor);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				file = new File(path);
			}
		}
		if (file != null && file.exists()) {
			Logger.logDebug(TAG, "got the file.");
			// This progress indicator is cancelled in callBackDown when status 4 or 5 arrives.
			showProgress(R.string.uploading_image, true);
			Map<String, String> params = new HashMap<String, String>();
			// Upload parameters sent with the file; the extension is declared as png for camera
			// and gallery files alike.
			params.put("fileType", "2");
			params.put("fileExtName", "png");
			UploadRequest uploadRequest = new UploadRequest();
			uploadRequest.uploadUrl = AppConfig.appUploadFileUrl;
			uploadRequest.filePath = file.getAbsolutePath();
			uploadRequest.params = params;
			// The result comes back through callBackDown, since this class implements
			// FileCallBack.
			uploadRequest.callback = this;
			NetManager.getInstance().uploadFile(uploadRequest);
		} else {
			Logger.logAlways(TAG, "照片文件是否存在：" + file);
		}

	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_SPECIALTY:
			// resStatus 1 means the request got a reply; any other value shows the generic network
			// error.
			if (resStatus == 1) {
				// 专科匹配
				InquirySpecialtyJson json = gson.fromJson(response, InquirySpecialtyJson.class);
				// The specialty is applied only when the body's header status is also 1.
				if (json != null && json.header != null && json.header.status == 1) {
					specialtyId = json.content.specialtyId;
					String specialty = json.content.specialty;
					mSpecialty.setText(specialty);

				}
			} else {
				String msg = NetErrorMessages.getErrorMessage();
				showToast(msg);
			}
			break;
		case REQUEST_INITCONFIG:
			// 初始化配置项
				if (resStatus == 1) {
					InitConfigJson json = gson.fromJson(response, InitConfigJson.class);
					if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
						mDoctor = json.content.doctorNum;
						mOther = json.content.otherMedicalNum;
						mCount.setText((json.content.doctorNum + json.content.otherMedicalNum) + " " + getString(R.string.count_unit));
						// This break skips the fallback below, so any failed step falls through to
						// a default of 6, the same as two unset counts of 3.
						break;
					}
				}
				// 请求失败时显示默认人数
				mCount.setText(6 + getString(R.string.count_unit));
			break;
		}

	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Replies that arrive after the activity is destroyed are dropped.
		if (isDestroy) {
			return;
		}
		// Status 4 carries the server reply; status 5 is treated as a failed upload.
		if (status == 4) {
			cancelProgress();
			// An empty or null reply counts as a failed upload.
			if (result != null && result.length() > 0) {
				try {
					UploadJson data = gson.fromJson(result, UploadJson.class);
					if (data != null && data.header != null && data.header.status == 1 && data.content != null) {
						// fileId is stored before the blank and obj checks.
						fileId = data.content.fileId;
						if (!StringUtil.isBlank(fileId) && obj != null) {
							// obj is taken as the local path that was uploaded; a camera capture is
							// moved into storage under a name derived from fileId, a gallery file
							// stays where it is.
							File temp = new File(obj.toString());
							File newFile = new File(StoragePaths.getImageDir(), FileUtil.getFileName(fileId));
							if (CameraHelper.isCameraPhoto(temp)) {
								temp.renameTo(newFile);
							}

							Logger.logDebug("FBA", "-->" + newFile.exists() + "," + newFile.getAbsolutePath());

							// len is the size before this upload. Examples: [p1, p2, add] has len
							// 3, so the add item is removed, p3 is added and add returns. [p1, p2,
							// p3, add] has len 4 with a selected last item, so it becomes [p1..p4]
							// with no add. With len 4 and a photo last, nothing changes and the
							// upload stays out of the grid.
							int len = mImgList.size();
							int limit = PHOTO_SIZE;
							PhotoItem pitem = mImgList.get(len - 1);
							Logger.logDebug(TAG, "--------size=" + len + ";last.isDel=" + pitem.selected);
							if ((mImgList == null || len <= limit) && (mImgList == null || len != limit || pitem.selected)) {
								if (pitem.selected) {
									// 删除最后一个添加项
									mImgList.remove(len - 1);
								}
								// Example: thumb 120x90, press 640x480 and full 1280x960 give
								// "120*90,640*480,1280*960".
								String thum_press_sru = data.content.thumFileWidth + "*" + data.content.thumFileHeight + ","
										+ data.content.pressFileWidth + "*" + data.content.pressFileHeight + "," + data.content.fileWidth
										+ "*" + data.content.fileHeight;
								mImageMap.put(fileId, thum_press_sru);
								PhotoItem item = new PhotoItem();
								item.path = fileId;
								item.selected = false;
								mImgList.add(item);
								// The add item is restored only while fewer than PHOTO_SIZE items
								// remain, which caps the grid at four photos.
								if (mImgList.size() < limit) {
									// 添加一个添加项
									PhotoItem pitem2 = new PhotoItem();
									pitem2.selected = true;
									mImgList.add(pitem2);
								}

								// mImgRight is shown only when the list was empty before this
								// upload.
								if (len <= 0) {
									mImgRight.setVisibility(View.VISIBLE);
								} else {
									mImgRight.setVisibility(View.GONE);
								}

								// Hands the rebuilt list to the adapter so the grid redraws.
								mImgAdapter.setItems(mImgList);
							}

						}
					} else if (data != null && data.header != null && data.header.status == 0) {
						// A header status of 0 shows the server's message; other statuses show
						// nothing.
						showToast(data.header.message);
					}

				} catch (Exception e) {
					// Any parse or runtime error in the block above ends as the generic failure
					// toast.
					showToast(R.string.upload_image_fail);
					e.printStackTrace();
				}
			} else {
				showToast(R.string.upload_image_fail);
			}
		} else if (status == 5) {
			cancelProgress();
			// Status 5 gets the same failure toast as an empty reply.
			showToast(R.string.upload_image_fail);
		}
	}

	/**
	 * 语音输入弹出框
	 * 
	 * @param view
	 */
	public void soundPopupWindow(View view) {

		// Each call builds a new popup; its buttons clear the text, cancel dictation and stop
		// dictation.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View soundPopView = inflater.inflate(R.layout.sound_popupwindow, null);

		View cancelView = soundPopView.findViewById(R.id.set_null);
		View completeView = soundPopView.findViewById(R.id.set_complete);
		soundImg = (ImageView) soundPopView.findViewById(R.id.send_sound);
		TextView emptyView = (TextView)soundPopView.findViewById(R.id.empty_textview);
		emptyView.setOnClickListener(new ClearContentClickListener(this));
		cancelView.setOnClickListener(new CancelSoundClickListener(this));
		completeView.setOnClickListener(new StopSoundClickListener(this));

		mSoundWindow = new PopupWindow(soundPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mSoundWindow.setFocusable(true);
		mSoundWindow.setBackgroundDrawable(new BitmapDrawable());
		mSoundWindow.setOutsideTouchable(true);
		mSoundWindow.update();

		mSoundWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// The dismiss listener is set after the popup is shown, through SoundDismissListener.
		mSoundWindow.setOnDismissListener(new SoundDismissListener(this));

	}

	/**
	 * 语音听写初始化监听器。
	 */
	public InitListener mInitListener = new SpeechInitListener(this);

	/**
	 * 语音听写监听器。
	 */
	public RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

	/**
	 * These toast helpers are package-private, so classes in the same package can call them.
	 */
	void showSpeechNoInputTip() {
		showToast(R.string.inquiry_no_sound);
	}

	void showSpeechErrorTip() {
		showToast(R.string.inquiry_sound_fail);
	}

	/**
	 * 显示大图，确切的说，是点击图片跳转的功能
	 * 
	 * @param view
	 * @param position
	 */
	public void showDetailPhoto(View view, int position) {
		// Builds a "|"-terminated list of press-size URLs for photo items only and turns the grid
		// position into an index among photos. Example: grid [p1, p2, add] tapped at 1 gives "base
		// p1/press|base p2/press|" and index 1; tapping the add item leaves index 0.
		Intent intent = new Intent(this, ImageDetailsActivity.class);

		String images = "";
		int index = 0, i = 0;
		for (int pos = 0; pos < mImgList.size(); pos++) {
			PhotoItem item = mImgList.get(pos);
			if (!item.selected) {
				images += (AppConfig.fileDownloadUrl + item.path + "/press|");

				if (position == pos) {
					index = i;
				}
				i++;
			}
		}
		// Nothing opens when the grid holds no photos.
		if (!StringUtil.isBlank(images)) {
			intent.putExtra("index", index);
			intent.putExtra("images", images);
			startActivity(intent);
		}
	}

	/**
	 * @Description 设置语音听写参数
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {
		// 设置语音听写参数
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		// Any stored value other than "en_us", including the default "mandarin", is sent as the
		// accent with language zh_cn.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "10000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "10000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");

		// The icon is switched before listening starts; results go to recognizerListener, and the
		// start code is kept in ret.
		VoiceInputUtil.prepare(this);
		mSound.setImageResource(R.drawable.send_inquiry_sound_selector);
		ret = mIat.startListening(recognizerListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any running dictation is cancelled before the recognizer is released.
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}
}
