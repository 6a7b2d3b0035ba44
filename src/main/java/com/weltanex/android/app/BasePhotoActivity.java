/*
 * Lets a screen take a photo or pick one from the gallery through a bottom popup menu, upload it,
 * and receive the server's file id. popWindow shows the menu, onClick starts the camera or the
 * picker with its own request code, and onActivityResult turns the result into a file path and
 * calls upLoadImgData. The upload reports back through callBackDown, which parses the reply and
 * calls the uploadComplete hook. The inherited popup field and the static CameraHelper.photoPath
 * link these steps.
 */
package com.weltanex.android.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class BasePhotoActivity extends CommonTitleActivity implements FileCallBack{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	private Uri mPhotoUri;
	private static final String TAG = "ModifyHeadUrlActivity";
	
	/**
	 * Shows a progress dialog, then queues an upload of the file at imagePath with fixed form
	 * fields fileType "1" and fileExtName "png", and sets this activity as the callback that
	 * receives the result.
	 */
	private void upLoadImgData(String imagePath){
		showProgress(R.string.uploading_image, true);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("fileType", "1");
		map.put("fileExtName","png");
		UploadRequest request = new UploadRequest();
		request.uploadUrl = AppConfig.appUploadFileUrl;
		request.filePath = imagePath;
		request.params = map;
		request.callback = this;
		NetManager.getInstance();
		NetManager.uploadFile(request);
	}
	
	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Once the activity is destroyed, replies are dropped, so no dialog or toast touches a
		// dead window.
		if(isDestroy){
			return;
		}
		// 4: upload finished, 5: upload failed
		if (status == 4) {
			cancelProgress();
			// A null or empty body counts as a failed upload.
			if (result != null && result.length() > 0) {
				try {
					UploadJson resultJson = gson.fromJson(result, UploadJson.class);
					// Only status 1 with content is success. Status 0 shows the server message. A
					// null result or any other status shows nothing, and an exception shows the
					// generic failure toast. Statuses other than 4 and 5 leave the progress
					// dialog open.
					if (resultJson != null && resultJson.header != null && resultJson.header.status == 1 && resultJson.content != null) {
						uploadComplete(resultJson.content.fileId);
					} else if (resultJson != null && resultJson.header != null && resultJson.header.status == 0){
						showToast(resultJson.header.message);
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

	/**
	 * 根据mPhotoUri得到照片路径
	 * @return 照片路径
	 */
	public String getFilePath(Uri mPhotoUri2) {
		String imgPath = "";

		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), mPhotoUri2, null);

		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imgPath = cursor.getString(columnIndex);// 图片实际路径
			} finally {
				cursor.close();
			}
		}

		return imgPath;

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG , "---onActivityResult---requestCode="+requestCode+";resultCode="+resultCode);
        // A cancelled camera or picker returns before any upload, and the popup stays open.
        if(resultCode==RESULT_CANCELED){
            return;
        }
        try {
            // The two checks are independent, but the request codes differ, so at most one branch
            // runs per result.
            if (CODE_PHOTO==requestCode) {
                Logger.logDebug(TAG , "data="+data);
                if(data==null){
                    return;
                }
                mPhotoUri = data.getData();
                Logger.logDebug(TAG , "mPhotoUri="+mPhotoUri);
                upLoadImgData(getFilePath(mPhotoUri));
                // The popup is dismissed only after the upload starts; if path lookup or the
                // upload throws, the catch shows a toast and the popup stays open.
                mPopupWindow.dismiss();
            }
            if (requestCode==CODE_CAMERA) {
                // The camera wrote to the same shared CameraHelper.photoPath that onClick passed
                // to openCamera.
                upLoadImgData(CameraHelper.photoPath);
                mPopupWindow.dismiss();
            }
        } catch (Exception e) {
        	showToast(R.string.upload_image_fail);
        	e.printStackTrace();
        }
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.camera_bt:
			// The result comes back to onActivityResult with CODE_CAMERA.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			// The picker's returned data URI is what getFilePath resolves to a file path.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, CODE_PHOTO);
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}
	
	/**
	 * Hook for subclasses to receive the uploaded file id; by default it does nothing.
	 */
	public void uploadComplete(String fileId){}

	/**
	 * The popup is built once and reused. The focus, background and outside-touch settings are
	 * reapplied on every show before it is placed at the bottom of atView's window.
	 */
	public void popWindow(View atView) {
		if (mPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = mLayoutInflater.inflate(R.layout.photo_popupwindow, null);

			Button cameraButton = (Button) menuView.findViewById(R.id.camera_bt);
			Button albumButton = (Button) menuView.findViewById(R.id.album_bt);
			Button cancelButton = (Button) menuView.findViewById(R.id.cancel_bt);

			cameraButton.setOnClickListener(this);
			albumButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			mPopupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
		}

		mPopupWindow.setFocusable(true);
        // A background drawable is set so touches outside can dismiss the popup on platform
        // versions that need one for that.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
		mPopupWindow.showAtLocation(atView, Gravity.BOTTOM, 0, 0);
	}
}
