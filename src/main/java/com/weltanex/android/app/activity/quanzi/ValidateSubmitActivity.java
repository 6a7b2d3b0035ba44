/*
 * Runs a single form screen whose mode comes from the launching intent's "type" extra: create a
 * topic in a circle (0), report a topic (1), apply to join a circle (2), reply to a topic (3) or
 * reply to a member within a topic (4). Photos are added through a grid: its selected item opens a
 * camera/gallery popup, and the chosen image is uploaded at once. callBackDown then passes the
 * returned file id to mHandler, and the grid items' paths are later joined into picUrl. The
 * title-bar right button runs setSubmitData, which validates the text and posts the request;
 * onCallback matches the reply by request code and closes the screen on success. A speech
 * recognizer and its voice popup are driven by helper listener classes built with this activity,
 * which is why several fields are package-visible.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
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
import com.weltanex.android.app.protocol.json.BaseJson;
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
 * Serves as its own grid click listener, photo delete listener and upload callback, so grid events
 * and upload results all arrive on this instance.
 */
public class ValidateSubmitActivity extends CommonTitleActivity implements AdapterView.OnItemClickListener,
		PhotoAdapter.OnDeleteClickListener, FileCallBack {
	/**
	 * Server file id from the most recent successful upload, set in callBackDown before the
	 * handler message is sent.
	 */
	private String fileId;

	/**
	 * Target id from the intent "id" extra: the circle id in modes 0 and 2, the topic id in modes
	 * 1, 3 and 4.
	 */
	private int mId;
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	private static final int PHOTO_SIZE = 4;
	/**
	 * The what code of the message sent to mHandler once an upload returns a file id.
	 */
	private static final int MSG_SETHEAD = 0;

	private EditText mTitleEd;
	private Uri mPhotoUri;
	private File file;
	private GridView mGridView;
	/**
	 * Photo paths joined with "|" for the picUrl parameter; setSubmitData rebuilds it.
	 */
	private String mPicString;
	/**
	 * Backing list shared with mFeedAdapter; an item with selected set is the add-photo slot, and
	 * every other item is an added photo.
	 */
	List<PhotoAdapter.PhotoItem> mListData = new Vector<PhotoAdapter.PhotoItem>();
	PhotoAdapter mFeedAdapter;
	EditText mContentEd;
	/**
	 * Filesystem path of the last gallery image, resolved from the MediaStore DATA column.
	 */
	private String path;

	private static final int REQUEST_JOIN_IN_CODE = 241;
	private static final int REQUEST_SUBMIT_CODE = 2001;
	private static final int REQUEST_REPLY_CODE = 2002;
	private static final int REQUEST_REPORT_TOPIC_CODE=2003;
	/**
	 * Form mode from the intent "type" extra, defaulting to 0; initViews and setSubmitData both
	 * branch on it.
	 */
	private int ACTIVITY_TYPE = 0;

	TextView picTipText;
	/**
	 * Member reply target for mode 4, sent as the replyId parameter.
	 */
	long replyId;
	/**
	 * 语音
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Created at the end of initViews in every mode except 2; setParam needs it to be non-null.
	 */
	SpeechRecognizer mIat;
	PopupWindow mSoundWindow;
	ImageView soundImg;

	/**
	 * These helpers are built with this activity so their callbacks can reach its fields.
	 */
	private InitListener mInitListener = new SpeechInitListener(this);
	private Handler mHandler = new FeedMessageHandler(this);
	private RecognizerListener recognizerListener = new SpeechRecognizerCallback(this);

	/**
	 * Upload result callback. For status 4, result holds the server's JSON reply. obj, when
	 * present, is the local file path.
	 */
	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Upload callbacks can arrive after the screen is destroyed, so no toast or dialog work is
		// done then.
		if (isDestroy) {
			return;
		}
		// 4: upload finished, 5: upload failed
		if (status == 4) {
			// The progress dialog opened in upLoadImgData is closed on both the finished and the
			// failed status; any other status leaves it showing.
			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson json = gson.fromJson(result, UploadJson.class);
					// A file id is taken only when the header status is 1 and a content body is
					// present; header status 0 shows the server message, and any other header
					// status shows nothing.
					if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
						fileId = json.content.fileId;
						// A blank file id sends no message, so the handler is never told about
						// this upload.
						if (!StringUtil.isBlank(fileId)) {
							Message msg = Message.obtain();
							msg.what = MSG_SETHEAD;
							// With no local path in obj, the message is still sent but carries no
							// file id.
							if (obj != null) {
								File f = new File(obj.toString());
								File dsc = new File(StoragePaths.getImageDir(), FileUtil.getFileName(fileId));
								// A camera capture is moved into the image directory under the
								// server file name; a gallery file stays where it is. The handler
								// message carries fileId whenever obj is non-null.
								if (CameraHelper.isCameraPhoto(f)) {
									f.renameTo(dsc);
								}
								msg.obj = fileId;
								Logger.logDebug("FBA", "-->" + dsc.exists() + "," + dsc.getAbsolutePath());
							}
							mHandler.sendMessage(msg);
						}
					} else if (json != null && json.header != null && json.header.status == 0) {
						showToast(json.header.message);
					}
				} catch (Exception e) {
					// Malformed JSON lands here and is reported as an upload failure.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel is handled, including RESULT_OK and custom codes.
		// An exception closes the picker popup and shows an upload failure message.
		if (resultCode != Activity.RESULT_CANCELED) {
			try {
				switch (requestCode) {
				// A camera result carries no useful data intent; the image is read back from
				// CameraHelper.photoPath, where onClick asked the camera to write it.
				case CODE_CAMERA:
					upLoadImgData(true);
					mPopupWindow.dismiss();
					break;
				case CODE_PHOTO:
					// A gallery result without data returns early and leaves the picker popup
					// open.
					if (data == null) {
						return;
					}
					mPhotoUri = data.getData();
					upLoadImgData(false);
					mPopupWindow.dismiss();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				showToast(R.string.upload_image_fail);
			}
		}
	}

	@Override
	public void onCallback(String jsonStr, int requestCode, int status) {
		super.onCallback(jsonStr, requestCode, status);
		// status is the transport result: 1 means a response arrived, and success is then read
		// from the JSON header.
		if (requestCode == REQUEST_JOIN_IN_CODE) {
			if (status == 1) {
				BaseJson baseJson = gson.fromJson(jsonStr, BaseJson.class);
				// A header status other than 1 leaves the screen open and shows no message.
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast(R.string.mycinyi_feedback_success);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		} else if (requestCode == REQUEST_REPORT_TOPIC_CODE) {
			if (status == 1) {
				BaseJson baseJson = gson.fromJson(jsonStr, BaseJson.class);
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast(R.string.mycinyi_feedback_success);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		} else if (requestCode == REQUEST_REPLY_CODE) {
			if (status == 1) {
				BaseJson baseJson = gson.fromJson(jsonStr, BaseJson.class);
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast(R.string.circle_replay_success);
					Intent intent = new Intent();
					// Result code 1 tells the caller that a reply was posted; modes 3 and 4 both
					// reach this branch.
					setResult(1, intent);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		} else if (requestCode == REQUEST_SUBMIT_CODE) {
			if (status == 1) {
				// Unlike the other branches, this one parses nothing itself and checks the
				// inherited baseJson field.
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					DeviceUtil.hideKeyboard(this);
					showToast(R.string.circle_publish_success);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.camera_bt:
			// Camera output goes to the shared CameraHelper.photoPath, the same path that
			// onActivityResult uploads from.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			// The gallery pick returns a content URI, which upLoadImgData resolves to a file path.
			startActivityForResult(
					new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					CODE_PHOTO);
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_sub_layout);
		// 语音配置对象初始化
		mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
		initViews();
	}

	@Override
	public void onDeleteClick(View v, int position) {
		// position is the grid index; FeedDeleteDialogListener acts on it only if the user
		// confirms.
		showDeleteDialog(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selected flag marks the add slot, which opens the picker; any other item is an
		// uploaded photo and opens the viewer.
		if (mListData.get(position).selected) {
			DeviceUtil.hideKeyboard(ValidateSubmitActivity.this);
			popWindow(view);
		} else {
			showDetailPhoto(position);
		}
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// The title-bar right button is the submit action in every mode.
		setSubmitData();
	}

	/**
	 * Copies the recognizer settings from mSharedPreferences into mIat, so it must run after
	 * initViews has created mIat.
	 */
	public void setParam() {
		// With no saved preference the value is "mandarin", so the language becomes zh_cn with
		// accent "mandarin".
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "10000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "10000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
	}

	public void soundPopupWindow(View view) {
		// A new popup is inflated on every call, whereas popWindow builds its popup once and
		// reuses it.
		LayoutInflater inflater = (LayoutInflater) super.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View input = inflater.inflate(R.layout.sound_popupwindow, null);
		View emptyBt = input.findViewById(R.id.set_null);
		View completeBt = input.findViewById(R.id.set_complete);
		// Stored in a package-visible field rather than a local, so code outside this method can
		// reach the voice image.
		soundImg = (ImageView) input.findViewById(R.id.send_sound);
		TextView empty_textview = (TextView) input.findViewById(R.id.empty_textview);

		// The hint text and the complete button both get a StopSpeechClickListener; the empty
		// button gets a ClearContentClickListener.
		empty_textview.setOnClickListener(new StopSpeechClickListener(this));
		emptyBt.setOnClickListener(new ClearContentClickListener(this));
		completeBt.setOnClickListener(new StopSpeechClickListener(this));

		mSoundWindow = new PopupWindow(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mSoundWindow.setFocusable(true);
		// The background drawable, together with outside-touchable, lets a touch outside the popup
		// dismiss it.
		mSoundWindow.setBackgroundDrawable(new BitmapDrawable());
		mSoundWindow.setOutsideTouchable(true);
		mSoundWindow.update();
		mSoundWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		mSoundWindow.setOnDismissListener(new VoiceDismissListener(this));

	}
	
	private void initViews() {
		loadTitileView();
		mContentEd = (EditText) findViewById(R.id.submit_content);
		// Missing extras default to 0, so an intent without "type" opens the create-topic form.
		ACTIVITY_TYPE = this.getIntent().getIntExtra("type", 0);
		mId = this.getIntent().getIntExtra("id", 0);
		replyId = this.getIntent().getLongExtra("replyId", 0);
		picTipText = (TextView) findViewById(R.id.pic_tip);
		
		if (ACTIVITY_TYPE == 0) {
			setHeaderTitle(R.string.circle_create_topic);
			setRightText(R.string.exchange_submit_tx);
			mTitleEd = (EditText) findViewById(R.id.submit_title);
			mTitleEd.setVisibility(View.VISIBLE);
			mTitleEd.setHint(R.string.exchange_submit_title_hint);
			mContentEd.setHint(R.string.exchange_submit_conten_hint);
			picTipText.setText(R.string.circle_create_topic_pic_tip);
			findViewById(R.id.submit_lines).setVisibility(View.VISIBLE);
			findViewById(R.id.submit_line_2).setVisibility(View.VISIBLE);
			findViewById(R.id.submit_pic_layout).setVisibility(View.VISIBLE);
			// Content length caps differ by mode: 5000 here, 20 for a join reason, 1000 for a
			// report and 200 for either kind of reply.
			mContentEd.setFilters(new InputFilter[] { new LengthFilter(5000) });
		} else if (ACTIVITY_TYPE == 2) {
			setHeaderTitle(R.string.circle_apply);
			mContentEd.setHint(R.string.exchange_submit_join_reason);
			mContentEd.setFilters(new InputFilter[] { new LengthFilter(20) });
			setRightButtonVisible(true);
			setRightText(R.string.mycinyi_feedback_ok);
			// Mode 2 returns before the photo grid and the speech recognizer are set up, so
			// mGridView, mFeedAdapter and mIat stay null and mListData stays empty.
			return;
		} else if (ACTIVITY_TYPE == 1) {
			setHeaderTitle(R.string.circle_report);
			mContentEd.setFilters(new InputFilter[] { new LengthFilter(1000) });
			setRightText(R.string.mycinyi_feedback_ok);
			picTipText.setText(R.string.mycinyi_feedback_pictext);
			findViewById(R.id.submit_line_2).setVisibility(View.VISIBLE);
			findViewById(R.id.submit_pic_layout).setVisibility(View.VISIBLE);
			mContentEd.setHint(R.string.exchange_submit_report_hint);
		} else if (ACTIVITY_TYPE == 3) {
			setHeaderTitle(R.string.circle_replay);
			setRightText(R.string.exchange_publish_tx);
			picTipText.setText(R.string.circle_replay_pic_tip);
			findViewById(R.id.submit_line_2).setVisibility(View.VISIBLE);
			findViewById(R.id.submit_pic_layout).setVisibility(View.VISIBLE);
			mContentEd.setHint(R.string.circle_replay_tip);
			mContentEd.setFilters(new InputFilter[] { new LengthFilter(200) });
		} else if (ACTIVITY_TYPE == 4) {
			setHeaderTitle(R.string.circle_replay);
			setRightText(R.string.exchange_publish_tx);
			picTipText.setText(R.string.circle_replay_pic_tip);
			findViewById(R.id.submit_line_2).setVisibility(View.VISIBLE);
			// Mode 4 shows the name of the person being replied to, taken from the "name" extra,
			// and does not make the photo area visible.
			findViewById(R.id.reply_other_lay).setVisibility(View.VISIBLE);
			mContentEd.setHint(R.string.exchange_submit_conten_hint);
			mContentEd.setFilters(new InputFilter[] { new LengthFilter(200) });
			TextView just = (TextView) findViewById(R.id.reply_other);
			String name = this.getIntent().getStringExtra("name");
			just.setText(name);
		}
		mGridView = (GridView) findViewById(R.id.gridview);
		mFeedAdapter = new PhotoAdapter(this, R.layout.feedback_item, mListData);
		mGridView.setAdapter(mFeedAdapter);
		mGridView.setOnItemClickListener(this);
		mFeedAdapter.setDeleteListener(this);
		// The grid starts with one item that has selected set, the add slot whose click opens the
		// picker.
		PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
		item.selected = true;
		mListData.add(item);
		mFeedAdapter.notifyDataSetChanged();
		 // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        
	}
	
	private void joinCircle(String reason) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The join request sends only circleId and the reason; added photos are not included.
		params.add(new RequestParameter("circleId", String.valueOf(mId)));
		params.add(new RequestParameter("content", reason));
		startHttpRequst("POST", AppConfig.applyToJoinInCircleUrl, params, true,
		REQUEST_JOIN_IN_CODE, true, true);
	}
	
	private void popWindow(View view) {
		// The picker popup is built once and reused; its three buttons route to onClick.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.photo_popupwindow, null);
			Button camerabt = (Button) v.findViewById(R.id.camera_bt);
			Button albumbt = (Button) v.findViewById(R.id.album_bt);
			Button canclebt = (Button) v.findViewById(R.id.cancel_bt);
			camerabt.setOnClickListener(this);
			albumbt.setOnClickListener(this);
			canclebt.setOnClickListener(this);
			mPopupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void setSubmitData() {
		String title = null;
		String content = null;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// rebuilt on every submit so repeated attempts do not duplicate paths
		mPicString = null;
		int count = mListData.size();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				PhotoAdapter.PhotoItem item = mListData.get(i);
				String str = item.path;
				// Items with a blank path are skipped, so photos with paths p1 and p2 give
				// "p1|p2"; with no such items mPicString stays null and picUrl is sent as null.
				if (!StringUtil.isBlank(str)) {
					if (StringUtil.isBlank(mPicString)) {
						mPicString = str;
					} else {
						mPicString += "|" + str;
					}
				}
			}
		}

		if (ACTIVITY_TYPE == 0) {
			title = mTitleEd.getText().toString().trim();
			content = mContentEd.getText().toString().trim();
			// Checks run in order and stop at the first failure, which shows a toast and sends
			// nothing.
			if (StringUtil.isBlank(title)) {
				showToast(R.string.exchange_submit_title_hint);
			} else if (!StringUtil.isBlankOrMatches(title.toString())) {
				showToast(R.string.emoji_error, 0);
			} else if (StringUtil.isBlank(content)) {
				showToast(R.string.exchange_submit_conten_hint);
			} else if (!StringUtil.isBlankOrMatches(content.toString())) {
				showToast(R.string.emoji_error, 0);
			} else {
				params.add(new RequestParameter("picUrl", mPicString));
				params.add(new RequestParameter("circleId", mId + ""));
				params.add(new RequestParameter("topic", title));
				params.add(new RequestParameter("content", content));

				// The server's reply comes back through onCallback under REQUEST_SUBMIT_CODE.
				startHttpRequst("POST", AppConfig.createTopicUrl, params, true, REQUEST_SUBMIT_CODE, true, true);
			}
		} else if (ACTIVITY_TYPE == 1) {
			content = mContentEd.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				showToast(R.string.exchange_submit_conten_hint);
			} else if (!StringUtil.isBlankOrMatches(content.toString())) {
				showToast(R.string.emoji_error, 0);
			} else {
				params.add(new RequestParameter("picUrl", mPicString));
				params.add(new RequestParameter("topicId", String.valueOf(mId)));
				params.add(new RequestParameter("content", content));
				startHttpRequst("POST", AppConfig.reportForTopicUrl, params, true, REQUEST_REPORT_TOPIC_CODE, true,
							true);
			}
		} else if (ACTIVITY_TYPE == 2) {
			content = mContentEd.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				showToast(R.string.exchange_submit_join_reason);
			} else if (!StringUtil.isBlankOrMatches(content.toString())) {
				showToast(R.string.emoji_error, 0);
			} else {
				joinCircle(content);
			}
		} else if (ACTIVITY_TYPE == 3) {
			content = mContentEd.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				showToast(R.string.exchange_submit_conten_hint);
			} else if (!StringUtil.isBlankOrMatches(content.toString())) {
				showToast(R.string.emoji_error, 0);
			} else {
				params.add(new RequestParameter("picUrl", mPicString));
				params.add(new RequestParameter("topicId", String.valueOf(mId)));
				params.add(new RequestParameter("content", content));
				// Modes 3 and 4 share REQUEST_REPLY_CODE, so onCallback treats both replies the
				// same way.
				startHttpRequst("POST", AppConfig.replyToTopicUrl, params, true, REQUEST_REPLY_CODE, true, true);
			}
		} else if (ACTIVITY_TYPE == 4) {
			content = mContentEd.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				showToast(R.string.exchange_submit_conten_hint);
			} else if (!StringUtil.isBlankOrMatches(content.toString())) {
				showToast(R.string.emoji_error, 0);
			} else {
				// Mode 4 sends no picUrl, even when photos were added.
				params.add(new RequestParameter("topicId", String.valueOf(mId)));
				params.add(new RequestParameter("replyId", String.valueOf(replyId)));
				params.add(new RequestParameter("content", content));
				startHttpRequst("POST", AppConfig.replyToMemberInTopicUrl, params, true, REQUEST_REPLY_CODE, true,
						true);
			}
		}
	}

	private void showDeleteDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("确认移除已添加图片吗？");
		dialog.setTitle("提示");
		// The positive button carries the position so the confirmed delete acts on the tapped
		// item.
		dialog.setPositiveButton("确认", new FeedDeleteDialogListener(this, position));
		dialog.setNegativeButton("取消", new DialogDismissListener(this));
		dialog.create().show();
	}

	private void showDetailPhoto(final int position) {
		Intent intent = new Intent(this, ImageDetailsActivity.class);
		String images = "";
		int index = 0;
		int temp = 0;
		// Only items with selected unset are listed, and index counts the photos before the tapped
		// one. For [add, p1, p2], tapping position 2 gives index 1 and the images string
		// "<fileDownloadUrl>p1/press|<fileDownloadUrl>p2/press|".
		for (int i = 0; i < mListData.size(); i++) {
			if (!mListData.get(i).selected) {
				images = images + AppConfig.fileDownloadUrl + mListData.get(i).path + "/press|";
				if (position == i) {
					index = temp;
				}
				temp++;
			}
		}
		// With no photos in the list, the viewer is not opened.
		if (!StringUtil.isBlank(images)) {
			intent.putExtra("index", index);
			intent.putExtra("images", images);
			startActivity(intent);
		}
	}

	/**
	 * Sets the shared file field from the camera path or the gallery URI, then starts the upload
	 * only if that file exists; otherwise nothing happens and no message is shown.
	 */
	private synchronized void upLoadImgData(boolean isCamera) {
		if (isCamera) {
			file = new File(CameraHelper.photoPath);
			
		} else {
			String[] filePathColumn = { MediaColumns.DATA };
			// The MediaStore DATA column gives a filesystem path for the picked URI, read from the
			// cursor's first row.
			Cursor cursor = managedQuery(mPhotoUri, filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
				file = new File(path);
			}
		}
		if (null != file && file.exists()) {
			// The progress dialog shown here is closed in callBackDown on status 4 or 5.
			showProgress(R.string.uploading_image, true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileType", "2");
			params.put("fileExtName", "png");
			UploadRequest uploadRequest = new UploadRequest();
			uploadRequest.uploadUrl = AppConfig.appUploadFileUrl;
			uploadRequest.filePath = file.getAbsolutePath();
			uploadRequest.params = params;
			// Upload progress and results are delivered to callBackDown on this activity.
			uploadRequest.callback = this;
			NetManager.getInstance();
			NetManager.uploadFile(uploadRequest);
		}
	}
}
