/*
 * A screen that collects up to six photos shown in a grid and returns them to the caller. Entries
 * the caller passes in come first. A placeholder entry (isDel true) stays last while there are
 * fewer than six. Camera and gallery choices come from a bottom popup. The chosen file is uploaded
 * through NetManager, and a successful reply's fileId becomes a new grid entry in callBackDown.
 * The right title button returns only the real entries under "data" with result code 8003.
 */
package com.weltanex.android.app.activity.login;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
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

public class QcActivity extends CommonTitleActivity implements FileCallBack {

	private static final String TAG = "QcActivity";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	private Uri mPhotoUri;
	private String path;
	
	ArrayList<FeedIcon> mList;
	private MyGridView mGridView;
	/**
	 * Upper bound on grid entries. The placeholder is appended only while the list holds fewer
	 * than this.
	 */
	private static final int PHOTO_SIZE = 6; 
	RegisterQcAdapter mAdapter;
	
	private String fileId;
	private File file;
	private TextView mShow;
	/**
	 * Result code given to setResult when the screen finishes.
	 */
	private static final int CODE_QC = 8003;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.register_qc_main);
		
		initViews();
	}
	
	private void initViews(){
		loadTitileView();
		setHeaderTitle(R.string.register_qc);
		setRightText(R.string.complete);
		mGridView = (MyGridView) findViewById(R.id.register_qc_gridview);
		mShow = (TextView) findViewById(R.id.register_qc_show);
		mShow.setOnClickListener(this);
		mList = new ArrayList<FeedIcon>();
		mAdapter = new RegisterQcAdapter(this,mList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new QcItemClickListener(this));
		mAdapter.setListener(new QcDeleteListener(this));
		Intent intent = getIntent();
		// Entries chosen earlier, handed in by the caller so that earlier choices reappear.
		ArrayList<FeedIcon> data = (ArrayList<FeedIcon>) intent.getSerializableExtra("data");
		if(data.size()>0){
			mList.addAll(data);
		}
		// Example: four entries passed in gives four plus a placeholder, five items. Six passed in
		// leaves no placeholder.
		if(mList.size()<PHOTO_SIZE){
			FeedIcon f = new FeedIcon();
			f.isDel = true;
			mList.add(f);
		}
			
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 点击添加图片时显示pop
	 */
	final void popWindow(View v){
		// The popup is built once and reused. Its three buttons are routed to this activity's
		// onClick.
		if(mPopupWindow==null){
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View photo_popview = inflater.inflate(R.layout.photo_popupwindow, null);

			Button camera_bt = (Button) photo_popview
					.findViewById(R.id.camera_bt);
			Button album_bt = (Button) photo_popview.findViewById(R.id.album_bt);
			Button cancel_bt = (Button) photo_popview.findViewById(R.id.cancel_bt);

			camera_bt.setOnClickListener(this);
			album_bt.setOnClickListener(this);
			cancel_bt.setOnClickListener(this);
			mPopupWindow = new PopupWindow(photo_popview,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);			
	}
	
	/////////camera  album  upload //////////
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled camera or gallery pick returns early and leaves the popup open.
		if(resultCode==Activity.RESULT_CANCELED){
			return;
		}
		
		switch(requestCode){
		case CODE_CAMERA:
			try{
				// The camera result is read from CameraHelper.photoPath, the path given to
				// openCamera, not from the returned intent.
				upLoadImgData(true);
				mPopupWindow.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case CODE_PHOTO:
			// A gallery pick without a result intent is ignored.
			if(data==null) return;
			try{
				
				mPhotoUri = data.getData();
				upLoadImgData(false);
				mPopupWindow.dismiss();
			}catch(Exception e){
				e.printStackTrace();
				if(mPopupWindow!=null){
					mPopupWindow.dismiss();
				}
				showToast(R.string.upload_image_fail);
			}

			break;
		}
	}
	
	/**
	 * Resolves the file to send, then starts an asynchronous upload. The outcome arrives later in
	 * callBackDown.
	 */
	private synchronized void upLoadImgData(boolean isCamera) {

		if(isCamera){
			//文件路径
			file = new File(CameraHelper.photoPath);
		}else{
			String[] pros = { MediaStore.Images.Media.DATA };
			// Resolves the gallery content Uri to a file path through the DATA column of the first
			// row.
			Cursor cursor = managedQuery(mPhotoUri, pros, null, null, null);
			Logger.logDebug(TAG, " upLoadImgData mPhotoUri="+mPhotoUri+";cursor="+cursor);
			if (cursor != null) {
				int index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(index);
				//文件路径
				file = new File(path);
			}
			
		}
		
		// The progress dialog opens only when an upload actually starts. It is closed on status 4
		// or 5 in callBackDown.
		if (file!=null&&file.exists()) {
			Logger.logDebug(TAG, "got the file.");
			showProgress(R.string.uploading_image, true);
			Map<String, String> args = new HashMap<String, String>();
			// The same fileType and extension parameters are sent for both camera and gallery
			// files.
			args.put("fileType", "2");
			args.put("fileExtName", "png");
			
			UploadRequest request = new UploadRequest();
			request.uploadUrl = AppConfig.appUploadFileUrl;
			request.filePath = file.getAbsolutePath();
			request.params = args;
			request.callback = this;
			
			NetManager.getInstance().uploadFile(request);
			
		}else{
			Logger.logDebug(TAG, "照片文件是否存在："+file);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.camera_bt:

			// The camera writes to the same photoPath that upLoadImgData reads after CODE_CAMERA
			// returns.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			
			break;
		case R.id.album_bt:
			Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
			startActivityForResult(albumIntent, CODE_PHOTO);
			
			break;
		case R.id.cancel_bt:
			if(mPopupWindow!=null&&mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			break;
		case R.id.register_qc_show:
			String url = AppConfig.examineWapUrl;
			
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", getResources().getString(R.string.register_qc_show_title));
			
			startActivity(intent);
			break;
		
		}
	}
	
	/**
	 * Drops placeholders before returning. For example, [a, b, placeholder] is returned as [a, b].
	 */
	@Override
	public void onRightButtonClickListener(View v) {
		Intent intent = new Intent();
		ArrayList<FeedIcon> list = new ArrayList<FeedIcon>();
		for(int i=0;i<mList.size();i++){
			if(!mList.get(i).isDel){
				list.add(mList.get(i));
			}
		}
		intent.putExtra("data", list);
		setResult(CODE_QC, intent);
		finish();
	}
	
	@Override
	public void callBackDown(int status, int progress, int requestCode, String result,
			Object obj, String path) {
		// Replies that arrive after the activity is destroyed are dropped before touching views or
		// the list.
		if (isDestroy) {
			return;
		}
		
		// Status 4 is handled as a finished upload with a response body and 5 as a failure. Any
		// other status is ignored.
		if (status == 4) {
			cancelProgress();
			if (result != null && result.length() > 0) {
				try{
					UploadJson json = gson.fromJson(result,
							UploadJson.class);
					// Header status 1 with content counts as success, and 0 shows the server's
					// message. Other statuses pass silently.
					if(json!=null && json.header!=null && json.header.status==1
							&& json.content!=null){
						fileId = json.content.fileId;
						if (!StringUtil.isBlank(fileId)) {
							Message msg = Message.obtain();
							// obj is used as the local file's path. Without it no entry is added.
							if (obj != null) {
								File local = new File(obj.toString());
								// A camera capture is renamed after the returned fileId in the image
								// directory; a gallery file stays where it is.
								if (CameraHelper.isCameraPhoto(local)) {
									local.renameTo(new File(StoragePaths.getImageDir(), FileUtil
											.getFileName(fileId)));
								}
								msg.obj = fileId;
								
								// The last item decides the slot. The list is full when it holds
								// more than six, or exactly six with no placeholder at the end. In
								// that case the upload is dropped, although the progress dialog is
								// already closed.
								int temp = this.mList.size();
								FeedIcon add = this.mList.get(temp-1);
								//先判断是否有增加的图片，如果有，判断位置，只增不删
								if((this.mList!=null && temp>PHOTO_SIZE)||(this.mList!=null && temp==PHOTO_SIZE&&!add.isDel)){
									return;
								}
								
								// Trace: [a, b, placeholder] loses its placeholder, gains the new
								// entry to give [a, b, new], and gets a placeholder back because 3
								// is below six. With five entries plus a placeholder, the new
								// entry makes six and no placeholder is added.
								if(add.isDel){
									this.mList.remove(temp-1);
								}
								
								FeedIcon f = new FeedIcon();
								f.url1 = msg.obj.toString();
								f.isDel = false;
								this.mList.add(f);
								if(this.mList.size()<PHOTO_SIZE){//不足6张照片，则添加无图片
									f = new FeedIcon();
									f.isDel = true;
									this.mList.add(f);
								}
								mAdapter.setIcons(mList);
								mAdapter.notifyDataSetChanged();
							}
						}
					}else if(json!=null && json.header!=null && json.header.status==0){
						showToast(json.header.message);
					}
				}catch(Exception e){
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
	 * Builds one string of download URLs, each ending in "/press|", from the real entries only. It
	 * maps the grid position to the position among real entries. Example: index 1 in [a, b,
	 * placeholder] gives j 1. An index on the placeholder leaves j at 0.
	 */
	protected final void openImageDetails(int index){
		
		
		Intent intent = new Intent(this,ImageDetailsActivity.class);
		String str = "";
		int count = 0;
		int j = 0;
		
		for(int i=0;i<mList.size();i++){
			if(!mList.get(i).isDel){
				str += AppConfig.fileDownloadUrl+mList.get(i).url1+"/press|";
				j = index==i?count:j;
				count++;
			}
		}
		
		// With no real entries the string stays empty and no detail screen is opened.
		if(!StringUtil.isBlank(str)){
			intent.putExtra("index", j);
			intent.putExtra("images", str);
			
			startActivity(intent);
		}
		
	}
}
