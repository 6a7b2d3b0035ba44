/*
 * Collects feedback text and photos and submits them. They go either as general feedback or, when
 * a non-zero inquiryId extra is passed, as a reply to that inquiry. Photos are picked from the
 * camera or the gallery through a popup and uploaded at once, and callBackDown passes the server's
 * fileId to FeedBackHandler as MSG_SETHEAD. initViews seeds mListData with one item marked
 * selected that acts as the add button; photos are the unselected items, whose path is appended to
 * fileDownloadUrl for preview. Pressing the title's right text checks the input, joins the
 * non-blank paths into picUrl and posts everything.
 */
package com.weltanex.android.app.activity.mycinyi;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
 * 意见反馈界面
 */
public class FeedBackActivity extends CommonTitleActivity implements FileCallBack {

    private static final int MSG_SETHEAD = 0;// 处理上传图片
    private static final int PHOTO_SIZE = 4;//控制添加照片张数
    private static final String TAG = "FeedBackActivity";
    
    private GridView mGridView;//显示图片
    PhotoAdapter mFeedAdapter;//适配器
    /**
     * Passed to mFeedAdapter in initViews and read again when submitting and when previewing.
     */
    List<PhotoAdapter.PhotoItem> mListData = new Vector<PhotoAdapter.PhotoItem>();//图片数据源
    EditText mContent;// 输入框
    TextView mBottomText;//字数限制
    
    private static final int REQUEST_FEEABCK = 2001;//意见反馈
    private static final int CODE_CAMERA = 0;//相机
    private static final int CODE_PHOTO = 1;//相册
    private Uri mPhotoUri;//图片的唯一标识符
    /**
     * Kept between picks, so it still refers to the last chosen image until a new one is resolved.
     */
    private File file = null;//文件
    private String path;//文件路径
    /**
     * Set from each successful upload reply, overwriting the previous one.
     */
    private String fileId = null;//上传生成的fileId
    /**
     * Rebuilt from mListData on every submit.
     */
    private String mPicString;//图片拼串
    private int inquiryId;// 咨询Id
    
    /**
     * 初始化视图
     */
    private void initViews() {

        // 加载titleview
        loadTitileView();
        // 0 doubles as "no inquiry", so plain feedback is sent without an inquiryId parameter.
        inquiryId =  getIntent().getIntExtra("inquiryId", 0);
        if(inquiryId != 0){
            setHeaderTitle(R.string.inquirymanage_service);
        }else{
            setHeaderTitle(R.string.mycinyi_feedback);
        }
        setRightText(R.string.mycinyi_feedback_ok);

        mContent = (EditText) findViewById(R.id.feedback_content);
        mBottomText = (TextView) findViewById(R.id.feedback_bottomtext);
        
        mGridView = (GridView) findViewById(R.id.gridview);
        
        // 适配器
        mFeedAdapter = new PhotoAdapter(this, R.layout.feedback_item, mListData);
        mGridView.setAdapter(mFeedAdapter);
        
        // 预览请看大图
        mGridView.setOnItemClickListener(new FeedBackItemClickListener(this));
        //删除
        mFeedAdapter.setDeleteListener(new FeedBackDeleteListener(this));
        //添加+号按钮
        PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
        // selected marks this as the add-button placeholder, not a photo; openImagePreview leaves
        // selected items out.
        item.selected = true;
        mListData.add(item);
        // Refreshes the grid so the add button appears.
        mFeedAdapter.notifyDataSetChanged();
    }
    
    /**
     * 弹出popupWindow
     */
    final void popWindow(View view) {
        // Built once on first use and reused; the camera, album and cancel buttons all go to this
        // activity's onClick.
        if (mPopupWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View pupView = layoutInflater.inflate(R.layout.photo_popupwindow, null);
            Button cameraBt = (Button) pupView.findViewById(R.id.camera_bt);
            Button photoBt = (Button) pupView.findViewById(R.id.album_bt);
            Button cancelBt = (Button) pupView.findViewById(R.id.cancel_bt);
            cameraBt.setOnClickListener(this);
            photoBt.setOnClickListener(this);
            cancelBt.setOnClickListener(this);
            mPopupWindow = new PopupWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        // 刷新状态
        mPopupWindow.update();
        
        // Shown at the bottom of the window that holds the given view.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * 意见反馈数据
     */
    private void setFeedBackData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        
        if(inquiryId != 0){
            params.add(new RequestParameter("inquiryId", inquiryId + ""));
        }
        // Only reached from onRightButtonClickListener, after blank text and text failing
        // isBlankOrMatches have been turned away.
        params.add(new RequestParameter("feedBack", mContent.getText().toString()));
        
        int size = mListData.size();
        if(size != 0){//将集合拼串
            // Reset first so a second submit does not append to the previous string.
            mPicString = null;
            for(int i = 0; i < size; i++){
                String p = mListData.get(i).path;
                // Blank paths are skipped and the rest joined with '|': paths "a", blank, "b" give
                // "a|b".
                if(!StringUtil.isBlank(p)){
                    if(StringUtil.isBlank(mPicString)){
                        mPicString = p;
                    }
                    else{
                        mPicString = mPicString + "|" + p;
                    }
                }
            }
            params.add(new RequestParameter("picUrl", mPicString));
        }
        startHttpRequst("POST", AppConfig.feedBackUrl, params, true,
                REQUEST_FEEABCK, true, true);
    }
    
    // 上传文件
    private synchronized void upLoadImgData(boolean fromCamear) {
        // Camera photos are read from CameraHelper.photoPath. Album picks resolve mPhotoUri
        // to a file path through the media DATA column.
        if (fromCamear) {
            file = new File(CameraHelper.photoPath);
        } else {
            String[] proj = {
                MediaStore.Images.Media.DATA
            };
            // managedQuery ties the cursor to the activity, which handles closing it, so it is not
            // closed here.
            Cursor cursor = managedQuery(mPhotoUri, proj, null, null, null);
            Logger.logDebug(TAG, " upLoadImgData mPhotoUri=" + mPhotoUri + ";cursor=" + cursor);
            if (cursor != null) {
                // getColumnIndexOrThrow throws if DATA is missing; onActivityResult catches that
                // and shows the upload-failure toast.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                file = new File(path);
            }
        }
        // The upload runs asynchronously; its outcome arrives in callBackDown, which also cancels
        // the progress dialog.
        if (file != null && file.exists()) {
            Logger.logDebug(TAG, "got the file.");
            showProgress(R.string.uploading_image, true);
            Map<String, String> map = new HashMap<String, String>();
            // Every image is sent as fileType 2 with a png extension, whatever its real format.
            map.put("fileType", "2");
            map.put("fileExtName", "png");
            UploadRequest req = new UploadRequest();
            req.uploadUrl = AppConfig.appUploadFileUrl;
            req.filePath = file.getAbsolutePath();
            req.params = map;
            req.callback = (FileCallBack)this;
            NetManager.getInstance();
            NetManager.uploadFile(req);
        } else {
            Logger.logDebug(TAG, "照片文件是否存在：" + file);
        }
    }
    
    /**
     * 预览大图
     */
    protected final void openImagePreview(int position) {
        Intent intent = new Intent(this, ImageDetailsActivity.class);
        String images = "";
        int index = 0;
        int num = 0;
        // Only unselected items count as photos, and index is the tapped item's rank among them.
        // With [photo A, photo B, placeholder] and B tapped, images is
        // url+A+"/press|"+url+B+"/press|" and index is 1; tapping the placeholder keeps index 0.
        for (int i = 0; i < mListData.size(); i++) {
            if (!mListData.get(i).selected) {
                images += AppConfig.fileDownloadUrl + mListData.get(i).path + "/press" + "|";
                if (position == i) {
                    index = num;
                }
                num ++;
            }
        }
        // With no photos the string stays empty and nothing opens.
        if (!StringUtil.isBlank(images)) {
            intent.putExtra("index", index);
            intent.putExtra("images", images);
            startActivity(intent);
        }
    }
    
    /**
     * 删除照片
     */
    protected final void confirmDeleteImage(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        // Removal is left to FeedBackDeleteConfirmListener, which is given the position; cancel
        // goes to FeedBackDismissListener.
        builder.setPositiveButton("确认", new FeedBackDeleteConfirmListener(this, position));
        builder.setNegativeButton("取消", new FeedBackDismissListener(this));
        builder.create().show();
    }
    
    @Override
    public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
        // Callbacks that arrive once isDestroy is set are dropped, since the upload can finish
        // after the screen has gone.
        if (!isDestroy) {
            // Status 4 carries the upload response; 5 only clears the progress and shows the
            // failure toast.
            if (status == 4) {
                cancelProgress();
                // Status 4 with an empty body counts as a failed upload.
                if (result == null || result.length() <= 0) {
                    showToast(R.string.upload_image_fail);
                    return;
                }
                try {
                    UploadJson entity = gson.fromJson(result, UploadJson.class);
                    if (entity != null && entity.header != null
                            && entity.header.status == 1 && entity.content != null) {
                        fileId = entity.content.fileId;
                        // A blank fileId sends no message, and the user gets no toast.
                        if (!StringUtil.isBlank(fileId)) {
                            // Message.obtain takes a pooled Message instead of allocating a new
                            // one.
                            Message msg = Message.obtain();
                            msg.what = MSG_SETHEAD;
                            if (obj != null) {
                                File org = new File(obj.toString());
                                // A camera capture is renamed into StoragePaths.getImageDir()
                                // under the name FileUtil derives from fileId, so it can be found
                                // locally by that id; a gallery file stays where it is. msg.obj
                                // gets the fileId only when obj is non-null.
                                File des = new File(StoragePaths.getImageDir(), FileUtil.getFileName(fileId));
                                if (CameraHelper.isCameraPhoto(org)) {
                                    org.renameTo(des);
                                }
                                msg.obj = fileId;
                                Logger.logDebug("FBA", "-->" + des.exists() + "," + des.getAbsolutePath());
                            }
                            mHandler.sendMessage(msg);
                        }
                    } else if (entity != null && entity.header != null
                            && entity.header.status == 0) {
                        showToast(entity.header.message);
                    }
                } catch (Exception e) {
                    showToast(R.string.upload_image_fail);
                    e.printStackTrace();
                }
            } else if (status == 5) {
                cancelProgress();
                showToast(R.string.upload_image_fail);
            }
        }
    }
    
    /**
     * Created with the activity on the main thread, so its messages are handled there.
     */
    private Handler mHandler = new FeedBackHandler(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Cancelling the camera or the picker returns here and leaves the popup open.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        try {
            if (requestCode == CODE_PHOTO) {
                if (data != null) {
                    mPhotoUri = data.getData();// 图片的唯一标识符
                    Logger.logDebug(TAG, "------------mPhotoUri=" + mPhotoUri);
                    upLoadImgData(false);
                    mPopupWindow.dismiss();
                } else {
                    Logger.logDebug(TAG, "-----mPhotoUri is null-------");
                }
            } else if (requestCode == CODE_CAMERA) {
                // openCamera was given CameraHelper.photoPath, which upLoadImgData(true) reads
                // back, so the result intent is not needed.
                upLoadImgData(true);
                mPopupWindow.dismiss();
            }
        } catch (Exception e) {
            showToast(R.string.upload_image_fail);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            e.printStackTrace();
        }

    }
    
    @Override
    public void onCallback(String result, int requestId, int statueCode) {
        super.onCallback(result, requestId, statueCode);
        switch (requestId) {
            case REQUEST_FEEABCK:
                if (statueCode == 1) {
                    if (baseJson != null && baseJson.header != null
                            && baseJson.header.status == 1) {
                        // Success hides the keyboard before finishing; a reply with any other
                        // status shows nothing.
                        DeviceUtil.hideKeyboard(this);
                        showToast(R.string.mycinyi_feedback_success, Toast.LENGTH_SHORT);
                        finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.camera_bt://相机
                // Launched with CameraHelper.photoPath and CODE_CAMERA, which onActivityResult
                // uses to locate the shot.
                CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
                break;
            case R.id.album_bt://相册
                Intent intent1 = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image's URI comes back under CODE_PHOTO and is resolved to a file in
                // upLoadImgData.
                startActivityForResult(intent1, CODE_PHOTO);
                break;
            case R.id.cancel_bt://取消
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_main);
        initViews();
        // Attached after initViews, because mContent is looked up there.
        mContent.addTextChangedListener(new FeedBackTextWatcher(this));
    }

    @Override
    public void onRightButtonClickListener(View view) {

        if (StringUtil.isBlank(mContent.getText().toString())) {
            showToast(R.string.mycinyi_feedback_null, Toast.LENGTH_SHORT);
        } else {
            // Blank text is rejected first, so isBlankOrMatches only sees non-blank text; failing
            // it shows emoji_error instead of sending.
            if(StringUtil.isBlankOrMatches(mContent.getText().toString())){
                setFeedBackData();
            }else{
                showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
            }
        }
    }
    
}
