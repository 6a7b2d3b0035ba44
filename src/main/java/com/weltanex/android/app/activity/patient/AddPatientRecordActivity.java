/*
 * Builds a new medical record for a patient card from typed content plus attached photos, and
 * submits it with the title bar's right button. Photos live in mListData, which a PhotoAdapter
 * grid shows. The first entry, marked selected, is an add tile that opens a camera/album popup.
 * The chosen image is uploaded through NetManager, and callBackDown passes the returned fileId to
 * mHandler. On submit, setPatientRecordData POSTs the card id, the text and the joined photo paths
 * under REQUEST_RECORD_CODE. onCallback closes the screen once the server reports status 1.
 */
package com.weltanex.android.app.activity.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.FileUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 添加病历
 */
public class AddPatientRecordActivity extends CommonTitleActivity implements AdapterView.OnItemClickListener, PhotoAdapter.OnDeleteClickListener,FileCallBack {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "AddPatientRecordActivity";

	private final static int PHOTO_SIZE = 4;
	private final static int REQUEST_RECORD_CODE = 2001;
	/**
	 * Activity request codes: camera captures and album picks both come back through
	 * onActivityResult under these values.
	 */
	private final static int CODE_CAMERA = 0;
	private final static int CODE_PHOTO = 1;

	PhotoAdapter mFeedAdapter;
	private GridView mGridView;
	private EditText mContent;

	private File file;
	/**
	 * Photo entries shared with the adapter. An entry with selected true is the add tile; the
	 * other entries carry a path used for download URLs and for picUrl.
	 */
	List<PhotoAdapter.PhotoItem> mListData = new Vector<PhotoAdapter.PhotoItem>();
	/**
	 * Content URI of the last album pick, read by upLoadImgData when it resolves a gallery image.
	 */
	private Uri mPhotoUri;
	private String fileId;

	private String path;
	private String cardId;

	private static final int MSG_SETHEAD = 0;

	/**
	 * Receives MSG_SETHEAD messages carrying the uploaded fileId from callBackDown.
	 */
	private Handler mHandler = new PhotoAddHandler(this);
	private String mPicString;

	private void initViews() {
		loadTitileView();
		// The card id comes only from the launching intent and is sent unchanged with the record.
		cardId = getIntent().getStringExtra("cardId");
		setHeaderTitle(R.string.patient_add_btn);
		setRightText(R.string.mycinyi_feedback_ok);
		mContent = (EditText) findViewById(R.id.feedback_content);
		mGridView = (GridView) findViewById(R.id.gridview);
		mFeedAdapter = new PhotoAdapter(this, R.layout.feedback_item, mListData);
		mGridView.setAdapter(mFeedAdapter);
		mGridView.setOnItemClickListener(this);
		mFeedAdapter.setDeleteListener(this);
		// Seed the list with the add tile so the grid starts with one tile that opens the photo
		// popup when tapped.
		PhotoAdapter.PhotoItem photoItem = new PhotoAdapter.PhotoItem();
		photoItem.selected = true;
		mListData.add(photoItem);
		mFeedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add tile hides the keyboard and opens the source popup; any other tile opens the
		// image viewer on every attached photo.
		if (mListData.get(position).selected) {
			DeviceUtil.hideKeyboard(this);
			popWindow(view);
		} else {
			Intent detailIntent = new Intent(this, ImageDetailsActivity.class);
			String images = "";
			int j = 0;
			int index = 0;
			// Only non-selected entries are added, each as download URL + path + "/press" + "|"; j
			// counts them, so index is the tapped photo's place among the photos. Example: entries
			// [add tile, p1, p2] tapped at position 2 give "…p1/press|…p2/press|" and index 1.
			for (int i = 0; i < mListData.size(); i++) {
				if (!mListData.get(i).selected) {
					images = images + AppConfig.fileDownloadUrl + mListData.get(i).path + "/press" + "|";
					if (position == i) {
						index = j;
					}
					j++;
				}
			}

			// With no photos the string stays blank and the viewer is not started.
			if (!StringUtil.isBlank(images)) {
				detailIntent.putExtra("index", index);
				detailIntent.putExtra("images", images);
				startActivity(detailIntent);
			}

		}
	}

	private void showDetailPhoto(int position) {
		Intent detailIntent = new Intent(this, ImageDetailsActivity.class);
		String images = "";
		int j = 0;
		int index = 0;
		for (int i = 0; i < mListData.size(); i++) {
			if (!mListData.get(i).selected) {
				images = images + AppConfig.fileDownloadUrl + mListData.get(i).path + "/press" + "|";
				if (position == i) {
					index = j;
				}
				j++;
			}
		}

		if (!StringUtil.isBlank(images)) {
			detailIntent.putExtra("index", index);
			detailIntent.putExtra("images", images);
			startActivity(detailIntent);
		}
	}

	private void popWindow(View parent) {
		// The popup and its three buttons are created once and reused; all three buttons route to
		// this activity's onClick.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.photo_popupwindow, null);
			Button cameraBt = (Button) view.findViewById(R.id.camera_bt);
			Button albumBt = (Button) view.findViewById(R.id.album_bt);
			Button cancelBt = (Button) view.findViewById(R.id.cancel_bt);
			cameraBt.setOnClickListener(this);
			albumBt.setOnClickListener(this);
			cancelBt.setOnClickListener(this);
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setFocusable(true);
		// 设置弹窗背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album screen leaves the list and the popup as they were.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		if (requestCode == CODE_PHOTO) { // 图库
			if (data == null)
				return;

			try {

				// The URI is stored before uploading because upLoadImgData resolves the file path
				// from mPhotoUri.
				mPhotoUri = data.getData();

				upLoadImgData(false);
				mPopupWindow.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				showToast(R.string.upload_image_fail);
			}

		} else if (requestCode == CODE_CAMERA) { // 照相
			// Unlike the album branch, data is not read here; the file comes from the fixed camera
			// path.
			try {
				upLoadImgData(true);
				mPopupWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setPatientRecordData() {
		List<RequestParameter> nameValuePair = new ArrayList<RequestParameter>();

		RequestParameter param = new RequestParameter("cardId", "" + cardId);
		nameValuePair.add(param);

		RequestParameter param2 = new RequestParameter("content", "" + mContent.getText().toString());
		nameValuePair.add(param2);

		// Example: entries with paths null, "a" and "b" give picUrl "a|b". Blank paths are
		// skipped; if every path is blank, mPicString stays null and is passed as picUrl as is.
		int size = mListData.size();
		if (size != 0) {
			mPicString = null;
			for (int i = 0; i < size; i++) {
				String picPath = mListData.get(i).path;
				if (!StringUtil.isBlank(picPath)) {
					if (StringUtil.isBlank(mPicString)) {
						mPicString = picPath;
					} else {
						mPicString = mPicString + "|" + picPath;
					}
				}
			}
			RequestParameter param4 = new RequestParameter("picUrl", mPicString);
			nameValuePair.add(param4);
		}

		startHttpRequst("POST", AppConfig.createPatientRecordUrl, nameValuePair, true, REQUEST_RECORD_CODE, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_RECORD_CODE:
			if (resStatus == 1) {
				// The status check reads baseJson rather than parsing response here; any other
				// status leaves the screen open without a message.
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					DeviceUtil.hideKeyboard(this);
					showToast(R.string.mycinyi_feedback_success, 0);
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
		setContentView(R.layout.add_patient_record_main);
		initViews();
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// Empty content blocks submission with its own toast; content that fails isBlankOrMatches
		// gets the emoji_error toast; only content passing both checks is sent.
		if (StringUtil.isBlank(mContent.getText().toString())) {
			showToast(R.string.patient_add_record_null, 0);
		} else if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
			showToast(R.string.emoji_error, 0);
		} else {
			setPatientRecordData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.camera_bt:
			// The camera writes to CameraHelper.photoPath, the same file the CODE_CAMERA branch of
			// onActivityResult uploads.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			// ACTION_PICK on the external images URI lets the user choose a gallery image, whose
			// content URI returns as the result data.
			Intent imageAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(imageAlbum, CODE_PHOTO);
			break;

		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;

		}
	}

	/**
	 * Resolves the image to a File (the camera path, or the DATA column of the picked URI) and
	 * starts an asynchronous upload whose results arrive in callBackDown. When the file does not
	 * exist, only a debug line is logged.
	 */
	private synchronized void upLoadImgData(boolean tag) {

		if (tag) { // 是相机
			String path = CameraHelper.photoPath;
			file = new File(path);
		} else { // 是图片
			Cursor cursor = managedQuery(mPhotoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			String imageFilePath = "";
			if (cursor != null) {
				int column_index_ = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imageFilePath = cursor.getString(column_index_);
			}
			file = new File(imageFilePath);
		}
		if (file != null && file.exists()) {
			Logger.logDebug(TAG, "got the file.");
			showProgress(R.string.uploading_image, true);
			Map<String, String> map = new HashMap<String, String>();
			// Every upload is labelled fileType "2" with extension png, whether it came from the
			// camera or the gallery.
			map.put("fileType", "2");
			map.put("fileExtName", "png");
			UploadRequest uploadRequest = new UploadRequest();
			uploadRequest.uploadUrl = AppConfig.appUploadFileUrl;
			uploadRequest.filePath = file.getAbsolutePath();
			uploadRequest.params = map;
			// Setting this activity as callback routes the upload results to callBackDown.
			uploadRequest.callback = this;
			NetManager.getInstance();
			NetManager.uploadFile(uploadRequest);
		} else {
			Logger.logDebug(TAG, "照片文件是否存在：" + file);
		}
	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Results that arrive after the activity is destroyed are dropped, so no toast or handler
		// message targets a dead screen.
		if (isDestroy) {
			return;
		}

		// Status 4 is handled as completion with a response body and status 5 as failure; any
		// other status is ignored.
		if (status == 4) {
			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson json = gson.fromJson(result, UploadJson.class);
					// Only header status 1 with content yields a fileId. Status 0 shows the
					// server's own message, and a parse exception shows the generic failure toast.
					if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
						fileId = json.content.fileId;
						if (!StringUtil.isBlank(fileId)) {
							Message msg = Message.obtain();
							msg.what = MSG_SETHEAD;
							// obj is the uploaded local file. A camera capture is renamed into the
							// photo directory under a name derived from fileId; a gallery file
							// stays where it is. Without obj the message is still sent, but msg.obj
							// stays null.
							if (obj != null) {
								File file1 = new File(obj.toString());
								File file2 = new File(StoragePaths.getImageDir(), FileUtil.getFileName(fileId));
								if (CameraHelper.isCameraPhoto(file1)) {
									file1.renameTo(file2);
								}
								msg.obj = fileId;
								Logger.logDebug("FBA", "-->" + file2.exists() + "," + file2.getAbsolutePath());
							}
							mHandler.sendMessage(msg);
						}
					} else if (json != null && json.header != null && json.header.status == 0) {
						showToast(json.header.message);
					}
				} catch (Exception e) {
					showToast(R.string.upload_image_fail);
					e.printStackTrace();
				}

			} else {
				showToast(R.string.upload_image_fail);
			}
		} else if (status == 5) {
			cancelProgress();
			showToast(R.string.upload_image_fail);
		}
	}

	private void showDeleteDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton(android.R.string.ok, new DeletePhotoListener(this, position));
		builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onDeleteClick(View view, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton(android.R.string.ok, new DeletePhotoListener(this, position));
		builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
		builder.create().show();
	}
}
