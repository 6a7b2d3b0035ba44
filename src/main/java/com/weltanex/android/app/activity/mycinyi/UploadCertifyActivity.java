/*
 * Lets the user build a list of up to six certificate images and return it to the caller. The list
 * starts from the "data" extra. When there is room, a placeholder entry (isDel true) is appended
 * after it. The bottom popup launches the camera or the gallery, and onActivityResult passes the
 * chosen file to upLoadImgData, which uploads it with this activity as the FileCallBack.
 * callBackDown parses the reply, appends an entry holding the returned fileId and re-adds the
 * placeholder while there is room. The right button returns only the real entries.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.adapter.RegisterQcAdapter.FeedIcon;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.FileUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadCertifyActivity extends CommonTitleActivity implements FileCallBack{

	private static final String TAG = "UploadCertifyActivity";
	/**
	 * Passed as the result code, not a request code, when the finished list is returned to the
	 * caller.
	 */
	private static final int CODE_QC = 10;
	/**
	 * Request codes for the camera and gallery intents; onActivityResult switches on them to
	 * choose where the file comes from.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	/**
	 * Most entries the list holds; the isDel placeholder is kept only while there are fewer
	 * entries than this.
	 */
	private static final int PHOTO_SIZE = 6;
	
	/**
	 * fileId holds the id from the latest successful upload; path holds the last resolved gallery
	 * file path.
	 */
	private String fileId, path;
	/**
	 * Set from the gallery result just before upLoadImgData(false) reads it.
	 */
	private Uri mPhotoUri;
	private File file;
	
	private MyGridView mGridView;
	RegisterQcAdapter mAdapter;
	/**
	 * Backs the grid; entries with isDel true are the placeholder, added as the last element, and
	 * are left out of the preview and of the returned result.
	 */
	ArrayList<FeedIcon> mList;
	
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.validateinfo_qcurl_title);
		setRightText(R.string.complete);
		mGridView = (MyGridView) findViewById(R.id.validate_upload_gridview);
		
		mList = new ArrayList<FeedIcon>();
		mAdapter = new RegisterQcAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new UploadCertifyItemClickListener(this));
		mAdapter.setListener(new UploadCertifyDeleteListener(this));
		@SuppressWarnings("unchecked")
        ArrayList<FeedIcon> arrayList = (ArrayList<FeedIcon>) getIntent().getSerializableExtra("data");
		if (arrayList.size() > 0) {
			mList.addAll(arrayList);
		}
		// Example: five entries passed in give five images plus one placeholder; six give no
		// placeholder, so nothing more can be added.
		if (mList.size() < PHOTO_SIZE) {
			RegisterQcAdapter.FeedIcon fi1 = new RegisterQcAdapter.FeedIcon();
			fi1.isDel = true;
			mList.add(fi1);
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_upload_main);
		initViews();
	}
	final void popWindow(View parent) {
		// The popup is inflated once and reused; all three of its buttons route to onClick below.
		if (null == mPopupWindow) {
			View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.photo_popupwindow, null);
			Button ca = (Button) v.findViewById(R.id.camera_bt);
			Button al = (Button) v.findViewById(R.id.album_bt);
			Button ce = (Button) v.findViewById(R.id.cancel_bt);
			ca.setOnClickListener(this);
			al.setOnClickListener(this);
			ce.setOnClickListener(this);
			mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow.setFocusable(true);
		// Setting a background together with outside touch lets a tap outside the popup dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.update();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 设置popupwindow显示位置

	}

	/**
	 * Resolves the file to send and starts an upload whose outcome arrives later in callBackDown.
	 */
	private synchronized void upLoadImgData(boolean isCamera) {
		if (isCamera) {
			file = new File(CameraHelper.photoPath);
		} else {
			// 从数据库查询到文件的存储路径
			String[] proj = { MediaStore.Images.Media.DATA };
			// A gallery pick returns a content Uri, so the DATA column is queried for a filesystem
			// path the uploader can open.
			Cursor cursor = managedQuery(mPhotoUri, proj, null, null, null);
			Logger.logDebug(TAG, " upLoadImgData mPhotoUri="+mPhotoUri+";cursor="+cursor);
			if (null != cursor) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				// 获取sd卡图片的文件路径
				file = new File(path);
			}
		}

		if (null != file && file.exists()) {
			// The same fileType value and png extension are sent for camera and gallery images.
			final String fileName = "2";
			Logger.logDebug(TAG, "got the file.");
			// The progress dialog stays up until callBackDown receives status 4 or 5.
			showProgress(R.string.uploading_image, true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileType", fileName);
			params.put("fileExtName", "png");
			UploadRequest request = new UploadRequest();
			request.uploadUrl = AppConfig.appUploadFileUrl;
			request.filePath = file.getAbsolutePath();
			request.params = params;
			request.callback = this;
			NetManager.getInstance();
			NetManager.uploadFile(request);
		} else {
			Logger.logDebug(TAG, "照片文件是否存在：" + file);
		}
	}
	
	/**
	 * 点击drawables
	 * 
	 * @param position
	 */
	protected final void openImageDetails(int position) {
		// Joins the download URLs of real entries, each ending in "/press|", and maps the tapped
		// grid position to its index among them. Example: with [A, B, placeholder], tapping 1
		// gives index 1 and two URLs.
		Intent intent = new Intent(UploadCertifyActivity.this,ImageDetailsActivity.class);
		String images = "";
		int indexs = 0;
		int k = 0;
		for (int i=0;i<mList.size();i++) {
			if (!mList.get(i).isDel) {
				images += "" + AppConfig.fileDownloadUrl + mList.get(i).url1 + "/press|";
				if (position == i) {
					indexs = k;
				}
				k++;
			}
		}
		// Nothing opens when the list holds only the placeholder.
		if (!StringUtil.isBlank(images)) {
			intent.putExtra("index", indexs);
			intent.putExtra("images", images);
			startActivity(intent);
		}
	}
	
	@Override
	public void callBackDown(int status, int progress, int requestCode,
			String result, Object obj, String path) {
		// An upload can finish after the screen is closed; its result is then dropped.
		if (isDestroy) {
			return;
		}
		// Status 4 carries the upload response. Status 5 is treated as a failed upload.
		if (status == 4) {
			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson uploadJson = gson.fromJson(result,UploadJson.class);
					if (uploadJson != null && uploadJson.header != null) {
						// Status 1 is success and 0 shows the server's message; any other header
						// status shows nothing.
						if (uploadJson.header.status == 1) {
							if (uploadJson.content != null) {
								// 文件名称
								fileId = uploadJson.content.fileId;// 接口封装结果
								if (!StringUtil.isBlank(fileId)) {
									Message msg = Message.obtain();
									// obj is used as the local path of the uploaded file.
									if (obj != null) {
										// 修改文件名称为正式文件名称
										File uFile = new File(obj.toString());
										// The target name is built from fileId, so the local copy
										// is stored under the server's id.
										File newFile = new File(StoragePaths.getImageDir(),FileUtil.getFileName(fileId));
										// Only a camera capture is moved; a gallery file stays where it is.
										if (CameraHelper.isCameraPhoto(uFile)) {
											uFile.renameTo(newFile);
										}
										msg.obj = fileId;
										int listSize = mList.size();
										int size = mList.size() - 1;
										RegisterQcAdapter.FeedIcon fi2 = mList.get(size);
										// The list is full when it has more than six entries, or
										// six with a real last entry. Example: five images plus
										// the placeholder is six entries but not full, so the
										// placeholder is removed and the new image appended. No
										// placeholder is re-added because the size is back to six.
										if ((mList != null && listSize > PHOTO_SIZE) || (mList != null && listSize == PHOTO_SIZE && !fi2.isDel)) {
											// list is already full
										} else {
											if (fi2.isDel) {
												mList.remove(size);
											}
											RegisterQcAdapter.FeedIcon fi1 = new RegisterQcAdapter.FeedIcon();
											fi1.url1 = msg.obj.toString();
											fi1.isDel = false;
											mList.add(fi1);
											// Example: [A, placeholder] becomes [A, F,
											// placeholder].
											if (mList.size() < PHOTO_SIZE) {
												RegisterQcAdapter.FeedIcon fi3 = new RegisterQcAdapter.FeedIcon();
												fi3.isDel = true;
												mList.add(fi3);
											}
											mAdapter.setIcons(mList);
											mAdapter.notifyDataSetChanged();
										}
									}
								}
							}
						} else if (uploadJson.header.status == 0) {
							showToast(uploadJson.header.message);
						}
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
	
	@Override
	public void onRightButtonClickListener(View v) {
		// Only real entries are returned, under the same "data" key that initViews reads.
		Intent intent = new Intent();
		ArrayList<FeedIcon> mArrayList = new ArrayList<FeedIcon>();
		for (int i=0;i<mList.size();i++) {
			if (!mList.get(i).isDel) {
				mArrayList.add(mList.get(i));
			}
		}
		// An empty selection keeps the screen open.
		if (mArrayList.size() == 0) {
			showToast(R.string.validateinfo_qcurl_null);
		} else {
			intent.putExtra("data", mArrayList);
			setResult(CODE_QC, intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled goes on to the upload, including custom result codes.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case CODE_CAMERA:
				try {
					// No Intent data is read here; upLoadImgData(true) takes the image from
					// CameraHelper.photoPath, the path given to openCamera.
					upLoadImgData(true);
					mPopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CODE_PHOTO:
				// Without data the method returns before the popup is dismissed.
				if (data == null) {
					return;
				}
				try {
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
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.camera_bt:
			// The camera gets the same path that upLoadImgData(true) reads once CODE_CAMERA
			// returns.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFromGallery, CODE_PHOTO); // 用户点击了从相册中选择
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}
}
