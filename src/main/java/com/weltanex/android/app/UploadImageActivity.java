/*
 * Lets the user add up to PHOTO_SIZE images from the camera or gallery, uploads each one and lists
 * the returned file IDs in a grid. mImageList backs the PhotoAdapter: items with selected false
 * are images whose path is a fileId, and a trailing item with selected true is the add button,
 * kept only while fewer than six images exist. Tapping the add item opens a popup; its buttons
 * start the camera or gallery for a result, onActivityResult calls upLoadImgData, and callBackDown
 * handles the upload status and appends the new item. initListData dereferences mGridView, so
 * mGridView must already be set.
 */
package com.weltanex.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.FileUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UploadImageActivity extends CommonTitleActivity implements
		AdapterView.OnItemClickListener, PhotoAdapter.OnDeleteClickListener,FileCallBack {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Maximum number of real images; once the list holds this many, no add item is appended.
	 */
	public static final int PHOTO_SIZE = 6;

	protected GridView mGridView;
	protected List<PhotoAdapter.PhotoItem> mImageList = new Vector<PhotoAdapter.PhotoItem>();

	protected PhotoAdapter adapter;

	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	Uri mImageUri;
	File mImageFile;
	String mImagePath;
	
	/** 服务器返回的文件ID */
	String mFileId;	
	int retryCount= 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or picker returns here before the popup is dismissed, so the popup
		// stays open.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		try {
			switch (requestCode) {
			case CODE_CAMERA:
				// The camera result needs no Intent data, because upLoadImgData reads the file at
				// CameraHelper.photoPath.
				upLoadImgData(true);
				mPopupWindow.dismiss();
				break;

			case CODE_PHOTO:
				if (data == null) {
					return;
				}
				
				// Stored in a field because upLoadImgData reads mImageUri rather than taking a
				// parameter.
				mImageUri = data.getData();
				upLoadImgData(false);
				mPopupWindow.dismiss();
				break;
			}
		} catch (Exception e) {
			// Any exception while starting the upload shows the failure toast and closes the popup
			// if it is still showing.
			e.printStackTrace();
			showToast(R.string.upload_image_fail);
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}

	public void initListData() {
		adapter = new PhotoAdapter(this, R.layout.feedback_item, mImageList);
		// "urls" is a list separated by '|'; blank pieces are skipped. For example, "a||b|" gives
		// two images, and the add item is then appended because 2 is less than 6.
		String images = getIntent().getStringExtra("urls");// 从Intent中获取

		String[] imgs = null;
		if (!StringUtil.isBlank(images)) {
			imgs = images.split("\\|");
		}

		if (imgs != null && imgs.length > 0) {

			for (int i = 0; i < imgs.length; i++) {
				if (!StringUtil.isBlank(imgs[i])) {
					PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
					item.selected = false;
					item.path = imgs[i];
					mImageList.add(item);
				}

			}
		}

		// 不足6张时补一个加号
		if (mImageList.size() < PHOTO_SIZE) {
			PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
			item.selected = true;
			mImageList.add(item);
		}

		adapter.setDeleteListener(this);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result,
			Object obj, String path) {
		// Callbacks that arrive after the activity is destroyed are dropped before any dialog or
		// view is touched.
		if(isDestroy) {
			return;
		}
		
		// Status 4 carries the server response text in result; status 5 is treated as a failed upload.
		if (status == 4) {

			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson item = gson.fromJson(result,UploadJson.class);
					// Success requires header status 1 and a content object; status 0 shows the
					// server message, and any other header is ignored without a toast.
					if (item != null && item.header != null
							&& item.header.status == 1 && item.content != null) {
						// 拿到返回的文件名字
						mFileId = item.content.fileId;
						
						if(!StringUtil.isBlank(mFileId)) {
						
							// 把图片移到本地图片目录中
							if(obj!=null && CameraHelper.isCameraPhoto(new File(obj.toString()))) {
								// obj holds the local path that was uploaded. A camera capture is
								// moved into the image dir under a name derived from the returned
								// fileId; gallery files stay where they are. The rename result is
								// only logged.
								File oldFile = new File(obj.toString());
								File file = new File(StoragePaths.getImageDir(), FileUtil.getFileName(mFileId));
								oldFile.renameTo(file);
								Logger.logDebug("UPLOAD", "-->"+file.exists()+","+file.getAbsolutePath());
							}
							//以下操作： 先检查是否多余一张图片，有则删除 + 封装Item图片+ 刷新适配器
							int count = mImageList.size();
							
							if(mImageList==null||count>PHOTO_SIZE) {
								return;
								}
							
							// Example: five images plus the add item give count 6 with a selected
							// last item; it is removed, the new image makes six, and no add item
							// is appended again. With six real images the last item is not
							// selected, so the result is dropped.
							PhotoAdapter.PhotoItem selectDataItem = mImageList.get(count - 1);
							if (mImageList != null && count == PHOTO_SIZE) {
								if (!selectDataItem.selected) {
									return;// 已满6张，则直接return
								}
							}
							if (selectDataItem.selected) {// 去掉最后的加号
								mImageList.remove(count - 1);
								
							}
							// 添加一个新的前面渲染的Item
							PhotoAdapter.PhotoItem imgItem = new PhotoAdapter.PhotoItem();
							imgItem.path = mFileId;
							imgItem.selected = false;
							mImageList.add(imgItem);
							
							// 不足6张时补一个加号
							if ( mImageList.size() < PHOTO_SIZE) {
								PhotoAdapter.PhotoItem item1 = new PhotoAdapter.PhotoItem();
								item1.selected = true;
								mImageList.add(item1);
							}
							adapter.setItems(mImageList);
	
							adapter.notifyDataSetChanged();// 刷新图片列表
						}
						
					} else if (item != null && item.header != null
							&& item.header.status == 0) {
						showToast(item.header.message);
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.camera_bt:
            // The camera writes to CameraHelper.photoPath, the same path upLoadImgData reads when
            // CODE_CAMERA returns.
            CameraHelper.openCamera(UploadImageActivity.this, CameraHelper.photoPath,
                    CODE_CAMERA);
			break;
		case R.id.album_bt:
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, CODE_PHOTO);
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	public void onDeleteClick(View v, int position) {
		showDeleteDialog(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mImageList.get(position).selected) {// 是加号
			DeviceUtil.hideKeyboard(this);
			popWindow(v);
		} else {
			showDetailPhoto(v, position);
		}
	}

	public void popWindow(View v) {
		// The popup is built once and reused, but the settings below are applied again each time
		// it is shown.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.photo_popupwindow, null);
			Button camera = (Button) view.findViewById(R.id.camera_bt);
			Button album = (Button) view.findViewById(R.id.album_bt);
			Button cancel = (Button) view.findViewById(R.id.cancel_bt);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
			cancel.setOnClickListener(this);
			mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

		}

		mPopupWindow.setFocusable(true);
		// An empty background together with outside-touchable lets a touch outside the popup close
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void showDeleteDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				UploadImageActivity.this);
		builder.setMessage(R.string.sure_remove_image);
		builder.setTitle(R.string.prompt);
		// The actual removal happens in RemoveImageClickListener with the captured position; this
		// method only builds and shows the dialog.
		builder.setPositiveButton(R.string.ok, new RemoveImageClickListener(this,
				position));

		builder.setNegativeButton(R.string.cancel,

		new DismissDialogClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showDetailPhoto(View v, int startIndex) {

		Intent intent = new Intent(this, ImageDetailsActivity.class);
		String images = "";
		// index counts only real images, so the add item never shifts positions; for example,
		// tapping item 2 of [img, img, img, add] gives currentIndex 2.
		int index = 0;
		int currentIndex = 0;
		for (int i = 0; i < mImageList.size(); i++) {
			if (!mImageList.get(i).selected) {
				images += AppConfig.fileDownloadUrl + mImageList.get(i).path
						+ "/press|";// 综合多张图片获取路径
				if (startIndex == i) {
					currentIndex = index;
				}
				index++;
			}
		}

		// With no real images the string stays empty and no viewer is opened.
		if (!StringUtil.isBlank(images)) {
			intent.putExtra("index", currentIndex);
			intent.putExtra("images", images);
			startActivity(intent);
		}

	}
	
	/**
	 * 上传图片文件到后台
	 * @param isCamera
	 */
	public synchronized void upLoadImgData(boolean isCamera) {
		if (isCamera) {
			mImageFile=new File(CameraHelper.photoPath);
		} else {
			final String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Gallery URIs are resolved to a file path through the MediaStore DATA column; a null
			// cursor leaves mImageFile holding its previous value.
			Cursor cursor = managedQuery(mImageUri, filePathColumn, null, null,
					null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				mImagePath = cursor.getString(column_index);
				mImageFile=new File(mImagePath);
			}
		}
		// A missing file ends the method before the progress dialog appears.
		if(mImageFile==null||(!mImageFile.exists())) {
			return;
		}
		showProgress(R.string.uploading_image, true);
		
		// 上传到服务器
		Map<String, String> params = new HashMap<String, String>();
		// Every upload is tagged with fileType 2 and extension png, whatever the source file's
		// format.
		params.put("fileType", "2");
		params.put("fileExtName", "png");
		
		UploadRequest mDownLoadForRefresh=new UploadRequest();
		mDownLoadForRefresh.uploadUrl=AppConfig.appUploadFileUrl;
		mDownLoadForRefresh.filePath=mImageFile.getAbsolutePath();
		mDownLoadForRefresh.params=params;
		// The upload result comes back to this activity through callBackDown, which closes the
		// progress dialog on status 4 or 5.
		mDownLoadForRefresh.callback=this;
		NetManager.getInstance();
		NetManager.uploadFile(mDownLoadForRefresh);
	}

}
