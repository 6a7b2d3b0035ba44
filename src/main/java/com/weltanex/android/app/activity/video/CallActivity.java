/*
 * Runs one video call screen: it places outgoing calls or answers incoming ones through MtcCall,
 * drives camera capture and rendering through ZmfVideo, and plays the ringtone, ringback tone and
 * vibration. Call progress arrives as local broadcasts caught by a CallEventReceiver built with
 * this activity, and media events reach handleNotification only between onStart and onStop, while
 * it is a Zmf observer. The static mCallId ties the flow together: -1 means idle, and the
 * termination paths reset it. Delayed END_CALL and TIMEOUT_CALL messages go through mHandler, and
 * CallNotificationHelper mirrors the call in a notification while the screen is paused.
 */
package com.weltanex.android.app.activity.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcMdm;
import com.cyvabex.cloud.zmf.Zmf;
import com.cyvabex.cloud.zmf.ZmfAudio;
import com.cyvabex.cloud.zmf.ZmfObserver;
import com.cyvabex.cloud.zmf.ZmfVideo;
import com.weltanex.android.app.R;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.util.Logger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 
 * 
 * @function: 视频通话处理类
 */
public class CallActivity extends BaseActivity implements ZmfObserver {

	/**
	 * Intent extra keys read by handleIntent; VIDEO_CALL defaults to true when absent, so an
	 * intent without it is treated as an outgoing call.
	 */
	public final static String VIDEO_CALL = "extra_video";
	public final static String CALL_ID = "extra_call_id";
	public final static String VIDEO_MAX_TIME = "video_time";
	public final static String NAME = "extra_name";

	/**
	 * When this boolean extra is true, handleIntent does nothing, so the current call state is
	 * left as it is.
	 */
	public static final String NOTI_ID = "noti_id";

	public final static String INQUIRY_ID = "inquiry_id";

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy;
	 * createVideoViews and the dialog builder use it as their Context.
	 */
	static CallActivity mCallActivity;
	static String TAG = "CallActivity";

	/**
	 * Shared id of the active call, -1 when none; mtcCallInComing checks it to reject a second
	 * incoming call as busy, and onDestroy terminates any id still stored here.
	 */
	public static int mCallId = -1;
	/**
	 * Wall-clock time set when the call starts talking; while it is 0, taps on the background do
	 * not toggle the controls and hang-up counts as a cancel.
	 */
	long mTalkTime = 0;

	/**
	 * Static flag that is true from onCreate or onStart until onDestroy.
	 */
	public static boolean isShow = false;

	private CallNotificationHelper mVideoNotification;

	// mCallView control
	private TextView btnAnswer;
	private TextView btnEnd;

	private ImageView mMicImg;
	private ImageView btnAudio;
	private ImageView btnCameraSwitch;

	private View mCameraSwitch;
	private View mCameraClose;

	private ImageView btnCameraClose;
	private ImageView mOpenCameraImg;

	private TextView mOpenCameraTx;
	private TextView mCloseView;

	private TextView mCameraSwitchTx;
	private TextView mCameraCloseTx;

	private View mLayoutBg;
	private View mLayoutView;
	private View mCallViews;
	private View mCameraOpen;

	private ImageView mSignalImg;

	private FrameLayout mViewMain;
	private SurfaceView mLocalView;
	private SurfaceView mRemoteView;

	private BroadcastReceiver mReceiver;
	/**
	 * True between setCallMode and clearCallMode; setupSpeaker changes the speakerphone only while
	 * it is set, and setCallMode uses it to run once.
	 */
	private boolean mCallMode;

	private final static int VIDEO_CAMERA_FRONT = 0;
	private final static int VIDEO_CAMERA_REAR = 1;
	public static final String MtcCallNoAnswer = "MtcCallNoAnswer";
	private static final String VIDEO_END_CALL = "1001";
	private static final String VIDEO_NORMAL_END = "1000";
	private String mVideoName;
	/**
	 * Current camera, VIDEO_CAMERA_FRONT or VIDEO_CAMERA_REAR; picks the capture source in
	 * videoCaptureStart, onStart and the camera-open button.
	 */
	private int mVideo;
	private String mContentText;
	private Vibrator mVibrator;
	private Chronometer callState;
	private TextView phoneNumber;

	private ToneGenerator mToneGenerator;
	private MediaPlayer mMediaPlayer;
	private AudioManager mAudioManager;
	private PowerManager.WakeLock mWakeLock; // 锁屏

	private boolean isVideoTalking = false;
	private boolean isWakeLock = true;
	boolean isShowNoTime = false;
	private static final int END_CALL = 1;
	private static final int TIMEOUT_CALL = 2;
	private static final int DISCONNECTED_NET = 3;

	/**
	 * Signal icons indexed by state + 3 in setVideoSingleState, so states -3 to 2 map onto these
	 * six entries.
	 */
	private int[] mDrawableId = { R.drawable.call_signal_0,
			R.drawable.call_signal_1, R.drawable.call_signal_2,
			R.drawable.call_signal_3, R.drawable.call_signal_4,
			R.drawable.call_signal_5 };

	AlertDialog mDialog;
	int mMaxTime = 0;
	private int mInquiryId;

	/**
	 * Set when an error dialog is shown; handleNotification opens a permission dialog only while
	 * this is false and no dialog exists.
	 */
	private boolean isShowErrorDialog = false;

	private Handler.Callback mHandlerCallback = new CallHandlerCallback(this);
	/**
	 * Messages posted here are handled by CallHandlerCallback; onDestroy removes all pending
	 * messages so a delayed END_CALL or TIMEOUT_CALL cannot run after teardown.
	 */
	public final Handler mHandler = new Handler(mHandlerCallback);

	private void audioStart() {
		new AudioStartTask(this).execute();
	}

	/**
	 * From the rear camera the case falls through: it first removes the local renders and stops
	 * capture, then starts front capture and attaches it to the call. If already on the front
	 * camera, only the second half runs.
	 */
	private void cameraFront() {
		switch (mVideo) {
		case VIDEO_CAMERA_REAR:
			ZmfVideo.renderRemoveAll(mLocalView);
			ZmfVideo.captureStopAll();
		case VIDEO_CAMERA_FRONT:
			mVideo = VIDEO_CAMERA_FRONT;
			videoCaptureStart();
			MtcCall.Mtc_CallCameraAttach(mCallId, ZmfVideo.CaptureFront);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirror of cameraFront: from the front camera it tears down capture and falls through to
	 * start and attach the back camera.
	 */
	private void cameraRear() {
		switch (mVideo) {
		case VIDEO_CAMERA_FRONT:
			ZmfVideo.renderRemoveAll(mLocalView);
			ZmfVideo.captureStopAll();
		case VIDEO_CAMERA_REAR:
			mVideo = VIDEO_CAMERA_REAR;
			videoCaptureStart();
			MtcCall.Mtc_CallCameraAttach(mCallId, ZmfVideo.CaptureBack);
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes setCallMode: stops all ZMF audio input and output under this object's lock, releases
	 * the focus taken with a null listener and puts the audio mode back to MODE_NORMAL.
	 */
	private void clearCallMode() {
		mCallMode = false;
		synchronized (this) {
			ZmfAudio.inputStopAll();
			ZmfAudio.outputStopAll();
		}
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(null);

			if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}
	}

	/**
	 * Idempotent: returns at once once the local view exists. The two views are created here and
	 * removed together in mtcCallStopVideo, so a non-null mLocalView means both are present. The
	 * remote view fills the frame at index 0, and the small local preview is added at index 1 with
	 * setZOrderMediaOverlay so its surface draws above the remote surface.
	 */
	private void createVideoViews() {
		if (mLocalView != null) {
			return;
		}
		FrameLayout.LayoutParams lp;
		CallActivity context = CallActivity.getActivity();

		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		mRemoteView = ZmfVideo.renderNew(context);
		mRemoteView.setLayoutParams(lp);
		mRemoteView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.call_img_bg));
		mViewMain.addView(mRemoteView, 0);
		ZmfVideo.renderStart(mRemoteView);

		mLocalView = ZmfVideo.renderNew(context);
		mLocalView.setZOrderMediaOverlay(true);
		lp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(
				R.dimen.call_video_width), getResources()
				.getDimensionPixelSize(R.dimen.call_video_height));
		// Margins in pixels, giving the preview a 10 px offset from the top-left corner.
		lp.leftMargin = 10;
		lp.topMargin = 10;
		mLocalView.setLayoutParams(lp);
		mViewMain.addView(mLocalView, 1);
		ZmfVideo.renderStart(mLocalView);
	}

	public static CallActivity getActivity() {
		return mCallActivity;
	}

	/**
	 * 
	 * @function: 注册广播接收器
	 */
	public static void initBroadcast(Context context) {
		LocalBroadcastManager lbcm = LocalBroadcastManager.getInstance(context);
		BroadcastReceiver br = new CallNotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MtcCallIncomingNotification");
		filter.addAction("MtcCallReferInNotification");
		lbcm.registerReceiver(br, filter);
	}

	/**
	 * Registers this instance's call event receiver for progress, error, network, video-status and
	 * logout actions; onDestroy unregisters it.
	 */
	private void initVideoBroadcast() {
		LocalBroadcastManager lbcm = LocalBroadcastManager
				.getInstance(CallActivity.this);
		mReceiver = new CallEventReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MtcCallAlertedNotification");
		intentFilter.addAction("MtcCallConnectingNotification");
		intentFilter.addAction("MtcCallTalkingNotification");
		intentFilter.addAction("MtcCallTermedNotification");
		intentFilter.addAction("MtcCallErrorNotification");
		intentFilter
				.addAction("MtcCallNetworkStatusChangedNotification");
		intentFilter.addAction("MtcCallInfoReceivedNotification");
		intentFilter
				.addAction("MtcCallVideoReceiveStatusChangedNotification");
		intentFilter.addAction(MtcCallNoAnswer);
		intentFilter.addAction("com.weltanex.android.app.user_forbid");
		intentFilter.addAction("MtcDidLogoutNotification");
		intentFilter.addAction("MtcLogoutedNotification");
		lbcm.registerReceiver(mReceiver, intentFilter);
	}

	private void initViews() {
		phoneNumber = (TextView) findViewById(R.id.phone_number);
		callState = (Chronometer) findViewById(R.id.call_state);

		btnAnswer = (TextView) findViewById(R.id.call_answer);
		btnAnswer.setOnClickListener(this);

		btnEnd = (TextView) findViewById(R.id.call_refuse);
		btnEnd.setOnClickListener(this);
		btnCameraSwitch = (ImageView) findViewById(R.id.camera_switch_img);
		btnCameraSwitch.setOnClickListener(this);

		btnAudio = (ImageView) findViewById(R.id.call_audio);
		btnAudio.setOnClickListener(this);

		findViewById(R.id.call_refuse_img).setOnClickListener(this);
		mViewMain = (FrameLayout) findViewById(R.id.call_main);

		mLayoutBg = findViewById(R.id.call_img_layout);
		mLayoutBg.setOnClickListener(this);
		mCallViews = findViewById(R.id.call_state_2);
		mOpenCameraImg = (ImageView) findViewById(R.id.camera_open_img);
		mOpenCameraImg.setOnClickListener(this);
		mCameraOpen = findViewById(R.id.camera_open);
		mCameraSwitch = findViewById(R.id.camera_switch);
		mMicImg = (ImageView) findViewById(R.id.call_mic);
		mMicImg.setOnClickListener(this);
		// The mic button starts selected, and in onClick selected means unmuted.
		mMicImg.setSelected(true);
		mSignalImg = (ImageView) findViewById(R.id.signal_img);
		mCameraClose = findViewById(R.id.camera_close);
		btnCameraClose = (ImageView) findViewById(R.id.camera_close_img);
		btnCameraClose.setOnClickListener(this);
		mCloseView = (TextView) findViewById(R.id.close_camera_tx);
		mCameraSwitchTx = (TextView) findViewById(R.id.camera_switch_txt);
		mCameraCloseTx = (TextView) findViewById(R.id.camera_close_txt);
		mOpenCameraTx = (TextView) findViewById(R.id.camera_open_txt);
		mLayoutView = findViewById(R.id.video_layout);
		mLayoutView.setOnClickListener(this);
	}

	// 终止 时的处理
	private void mtcVideoTermed(int callId, String description) {
		Logger.logAlways(TAG, "mtcCallTermed callId =  " + callId
				+ " , mCallId = " + mCallId + " description=" + description);
		if (callId == mCallId) {
			mVideoNotification.cancelNotification();
			mCallActivity.stopInComingAudio();
			ringBackStop();
			MtcCall.Mtc_CallTerm(callId, 1000, description);
			mtcCallStopVideo(callId);
			mCallId = -1;
			isVideoTalking = false;
			setVideoBtn(false);
		}
	}

	/**
	 * Rejects the active call with code 1001 and the busy string, tears down the video and shows
	 * the end text, then posts END_CALL after 1500 ms when finish is true or after 500 ms
	 * otherwise.
	 */
	private void mtvCallTamedBusy(int callId, boolean finish) {
		if (callId == mCallId) {
			mVideoNotification.cancelNotification();
			mCallActivity.stopInComingAudio();
			ringBackStop();
			MtcCall.Mtc_CallTerm(mCallId, 1001, getString(R.string.call_busy));
			mtcCallStopVideo(mCallId);
			mCallId = -1;
			callState.setText(getString(R.string.video_end));
			isVideoTalking = false;
			if (finish) {
				mHandler.sendEmptyMessageDelayed(END_CALL, 1500);
			} else {
				mHandler.sendEmptyMessageDelayed(END_CALL, 500);
			}
		}
	}

	/**
	 * Creates the ToneGenerator once, on the stream type that ZmfAudio reports for the MtcMdm
	 * output device, at volume 80 of the 0 to 100 range; later calls reuse it and onDestroy
	 * releases it.
	 */
	private void ringBack() {
		if (mToneGenerator == null) {
			int streamType = ZmfAudio
					.outputGetStreamType(MtcMdm.Mtc_MdmGetAndroidAudioOutputDevice());
			mToneGenerator = new ToneGenerator(streamType, 80);
		}
		mToneGenerator.startTone(23);
	}

	private void ringBackStop() {
		if (mToneGenerator != null) {
			mToneGenerator.stopTone();
		}
	}

	/**
	 * Runs once per call because of the mCallMode guard, although both the dial path and the
	 * answer button call it. It switches to the audio mode MtcMdm reports, requests focus and then
	 * starts audio through AudioStartTask.
	 */
	private void setCallMode() {
		if (!mCallMode) {
			mCallMode = true;
			int runMode = MtcMdm.Mtc_MdmGetAndroidAudioMode();
			if (runMode != mAudioManager.getMode()) {
				mAudioManager.setMode(runMode);
			}
			mAudioManager.requestAudioFocus(null, 0,
					AudioManager.AUDIOFOCUS_GAIN);
			audioStart();
		}
	}

	private void setScreenOn() {
		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = mPowerManager.isScreenOn();
		if (!isScreenOn) {
			mWakeLock = mPowerManager.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP, "screen");
			mWakeLock.acquire();
		}
	}

	/**
	 * Which controls change depends on whether the close-camera button is visible: if it is not,
	 * only the open-camera button and its label are changed; otherwise the close and switch
	 * buttons and their labels are. Disabled labels turn deep gray.
	 */
	private void setVideoBtn(boolean enabled) {
		if (btnCameraClose.getVisibility() != View.VISIBLE) {
			mOpenCameraImg.setEnabled(enabled);
			if (enabled) {
				mOpenCameraTx.setTextColor(getResources()
						.getColor(R.color.white));
			} else {
				mOpenCameraTx.setTextColor(getResources().getColor(
						R.color.text_color_deepblackgray));
			}
		} else {
			btnCameraClose.setEnabled(enabled);
			btnCameraSwitch.setEnabled(enabled);
			if (enabled) {
				mCameraCloseTx.setTextColor(getResources().getColor(
						R.color.white));
				mCameraSwitchTx.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				mCameraCloseTx.setTextColor(getResources().getColor(
						R.color.text_color_deepblackgray));
				mCameraSwitchTx.setTextColor(getResources().getColor(
						R.color.text_color_deepblackgray));
			}
		}
	}

	/**
	 * The icon always follows the button's selected state, but the speakerphone itself is only
	 * switched when call mode is on, so before setCallMode this only changes the icon.
	 */
	private void setupSpeaker() {
		if (btnAudio.isSelected()) {
			btnAudio.setImageResource(R.drawable.af_speaker_on);
			if (mCallMode) {
				if (!mAudioManager.isSpeakerphoneOn()) {
					mAudioManager.setSpeakerphoneOn(true);
				}
			}
		} else {
			btnAudio.setImageResource(R.drawable.af_speaker_off);
			if (mCallMode) {
				if (mAudioManager.isSpeakerphoneOn()) {
					mAudioManager.setSpeakerphoneOn(false);
				}
			}
		}
	}

	/**
	 * Moves to the in-call layout: shows the call controls and camera buttons and hides answer and
	 * refuse.
	 */
	private void showCallViews() {
		mCallViews.setVisibility(View.VISIBLE);
		mCameraClose.setVisibility(View.VISIBLE);
		mCameraSwitch.setVisibility(View.VISIBLE);
		btnAnswer.setVisibility(View.GONE);
		btnEnd.setVisibility(View.GONE);
	}

	private void showComingViews() {
		mContentText = getString(R.string.video_incoming);
		callState.setText(mContentText);
		phoneNumber.setText(mVideoName);
	}

	/**
	 * Dismisses a dialog that is showing, then reuses the existing dialog with the new message or
	 * builds one on first use.
	 */
	final void showErrorDialog(String message) {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		isShowErrorDialog = true;
		if (null == mDialog) {
			mDialog = new AlertDialog.Builder(mCallActivity)
					.setTitle(getString(R.string.app_name))
					.setMessage(message)
					.setNegativeButton(R.string.ok,
							new CallDialogDismissListener(this)).create();
		} else {
			mDialog.setMessage(message);
		}
		mDialog.show();
	}

	/**
	 * Starts the looping ringtone on the ring stream and the vibration for an incoming call. The
	 * source is a relative URI, so the raw resource is found by its name without the extension:
	 * lastIndexOf(".") cuts "music_box.mp3" down to "music_box".
	 */
	private void startInComingAudio() {
		AssetFileDescriptor fd = null;
		try {

			int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			// a muted volume skips the ringtone but still vibrates
			if (volume != 0) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setLooping(true);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

				String source = "music_box.mp3";
				Uri resolved = Uri.parse(source);
				if (resolved.isRelative()) {
					Resources resource = getResources();
					String filename = source.substring(0,
							source.lastIndexOf("."));
					int id = resource.getIdentifier(filename, "raw",
							getPackageName());
					fd = resource.openRawResourceFd(id);
					mMediaPlayer.setDataSource(fd.getFileDescriptor(),
							fd.getStartOffset(), fd.getLength());
					// The descriptor is closed and nulled right after setDataSource, so the
					// finally block only closes it when an exception came first.
					fd.close();
					fd = null;
				} else {
					mMediaPlayer.setDataSource(this, resolved);
				}
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fd != null)
					fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 300, 500, 300, 500 }; // OFF/ON/OFF/ON...
		// Repeat index 2 makes the vibration wait 300 ms, buzz 500 ms, then loop over the last
		// off/on pair until stopInComingAudio cancels it.
		mVibrator.vibrate(pattern, 2);
	}

	@SuppressWarnings("deprecation")
	private void stopInComingAudio() {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mVibrator != null) {
				mVibrator.cancel();
				mVibrator = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts capture at 1024x768 from the camera chosen by mVideo, creates the render views if
	 * needed, and adds the capture to the local preview.
	 */
	private void videoCaptureStart() {
		String capture = (mVideo == VIDEO_CAMERA_FRONT) ? ZmfVideo.CaptureFront
				: ZmfVideo.CaptureBack;
		ZmfVideo.captureStart(capture, 1024, 768, 0);
		createVideoViews();
		ZmfVideo.renderAdd(mLocalView, capture, 0, 0);
	}

	/**
	 * Only runs when the NOTI_ID extra is false. An outgoing video call sets up the dial screen,
	 * call mode and speaker, then dials if an id is already stored, otherwise arms a 60 s
	 * TIMEOUT_CALL. Any other intent is taken as incoming: it takes CALL_ID and clears the time
	 * limit, or, once the activity is destroyed, reports a cancel through IQManager and ends with
	 * code "1001".
	 */
	public void handleIntent(Intent intent) {
		boolean isInComing = intent.getBooleanExtra(NOTI_ID, false);
		Logger.logAlways("CallActivity", "!!!");
		if (!isInComing) {
			boolean videoCall = intent.getBooleanExtra(VIDEO_CALL, true);
			mVideoName = intent.getStringExtra(NAME);
			mMaxTime = intent.getIntExtra(VIDEO_MAX_TIME, 0);
			mInquiryId = intent.getIntExtra(INQUIRY_ID, 0);
			Logger.logAlways("CallActivity", String.format(
					" handleIntent() , videoCall= %s ,mMaxTime = %s ,mCallId =%s ",
					videoCall, mMaxTime, mCallId));
			if (videoCall) {
				setVideoBtn(false);
				mVideo = VIDEO_CAMERA_FRONT;
				mContentText = getString(R.string.video_dial);

				callState.setText(mContentText);
				phoneNumber.setText(mVideoName);
				showCallViews();
				setCallMode();
				btnAudio.setSelected(true);
				setupSpeaker();
				if (mCallId != -1) {
					mtcVideoCall(mCallId);
				} else {
					// Removes any earlier timeout first so repeated intents leave only one pending
					// 60 s TIMEOUT_CALL.
					mHandler.removeMessages(TIMEOUT_CALL);
					mHandler.sendEmptyMessageDelayed(TIMEOUT_CALL, 60 * 1000);
				}
			} else {
				if (!isDestroy) {
					mtcCallInComing(intent.getIntExtra(CALL_ID, -1));
					mMaxTime = 0;
				} else {
					IQManager.getInstance().showCancelVideo(mInquiryId + "",
							mVideoName);
					mtcCallTermed(mCallId, VIDEO_END_CALL, false);
				}
			}
		}
	}

	@Override
	public void handleNotification(int what, JSONObject dict) {
		// 31: camera permission denied, 7: microphone permission denied
		if (what == 31) {
			// A camera denial also hides the local preview.
			if (mDialog == null && !isShowErrorDialog) {
				String message = "无法获取相机权限，请在设置中打开";
				showErrorDialog(message);
				mLocalView.setVisibility(View.GONE);
			}
		} else if (what == 7) {
			if (mDialog == null && !isShowErrorDialog) {
				String message = "无法获取麦克风权限，请在设置中打开";
				showErrorDialog(message);
			}
		}
	}

	/**
	 * Ignores other ids. Removes the 60 s dial timeout set in handleIntent, starts the ringback
	 * tone, enables the video buttons and shows the alerted state in the notification.
	 */
	public void mtcCallAlerted(int callId) {
		if (mCallId == callId) {
			mHandler.removeMessages(TIMEOUT_CALL);
			mContentText = getString(R.string.video_alerted);
			ringBack();
			setVideoBtn(true);
			callState.setText(mContentText);
			mVideoNotification.showNotification(mVideoName, mContentText);
		}
	}

	/**
	 * Runs for any callId. When the call carries video, the remote stream is rendered into
	 * mRemoteView under the name MtcCall reports for the call.
	 */
	public void mtcCallConnecting(int callId) {
		mContentText = getString(R.string.video_connect);
		callState.setText(mContentText);
		if (MtcCall.Mtc_CallHasVideo(callId)) {
			String remote = MtcCall.Mtc_CallGetName(callId);
			ZmfVideo.renderAdd(mRemoteView, remote, 0, -1);
		}
		stopInComingAudio();
		return;
	}

	/**
	 * The parameter shadows the static field, so CallActivity.mCallId is the stored id. A second
	 * call arriving while one is active is rejected as busy; otherwise the id is stored, the
	 * remote side is alerted and the ringtone starts.
	 */
	public synchronized void mtcCallInComing(int mCallId) {
		if (CallActivity.mCallId != -1) {
			mtcCallTermedBusy(mCallId);
		} else {
			CallActivity.mCallId = mCallId;
			mVideo = VIDEO_CAMERA_FRONT;
			Logger.logAlways("CallActivity", "mtcCallInComing() ,mCallId = "
					+ CallActivity.mCallId);
			showComingViews();

			MtcCall.Mtc_CallAlert(mCallId, 0, 2001, false);
			startInComingAudio();
		}
	}

	/**
	 * Detaches the camera, stops all capture and removes and stops both renders; each view is
	 * removed from the layout and nulled, so createVideoViews builds fresh ones next time.
	 */
	public void mtcCallStopVideo(int callId) {
		Logger.logAlways(TAG, "mtcCallStopVideo callId = " + callId);
		MtcCall.Mtc_CallCameraDetach(callId);
		ZmfVideo.captureStopAll();
		if (mLocalView != null) {
			ZmfVideo.renderRemoveAll(mLocalView);
			ZmfVideo.renderStop(mLocalView);
			mViewMain.removeView(mLocalView);
			mLocalView = null;
		}
		if (mRemoteView != null) {
			ZmfVideo.renderRemoveAll(mRemoteView);
			ZmfVideo.renderStop(mRemoteView);
			mViewMain.removeView(mRemoteView);
			mRemoteView = null;
		}
	}

	/**
	 * Ignores other ids. The Chronometer base is elapsedRealtime so it counts from zero, while
	 * mTalkTime keeps wall-clock time for the chronometer notification in onPause. Clearing the
	 * remote background lets the video show.
	 */
	public void mtcCallTalking(int callId) {
		if (callId == mCallId) {
			mContentText = getString(R.string.video_communicate);
			ringBackStop();
			mTalkTime = System.currentTimeMillis();
			callState.setBase(SystemClock.elapsedRealtime());
			callState.start();
			isVideoTalking = true;
			callState.setOnChronometerTickListener(new CallChronometerListener(
					this));
			if (mRemoteView != null) {
				mRemoteView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			if (mSignalImg.getVisibility() != View.VISIBLE) {
				mSignalImg.setVisibility(View.VISIBLE);
			}
			return;
		}
	}

	/**
	 * Maps description to the status text: empty gives video_error_end, "1000" or "1001" give
	 * video_end, and anything else is shown as given, with a cancel reported to IQManager when it
	 * equals the busy string. For "1001" the reason passed on to mtcVideoTermed becomes the
	 * video_end_call string. finish true posts END_CALL after 1500 ms, while false closes the
	 * screen at once.
	 */
	public void mtcCallTermed(int callId, String description, boolean finish) {
		String error = null;
		if (TextUtils.isEmpty(description)) {
			error = getString(R.string.video_error_end);
		} else if (description.equals(VIDEO_NORMAL_END)
				|| description.equals(VIDEO_END_CALL)) {
			error = getString(R.string.video_end);
		} else {
			error = description;
			if (description.equals(getString(R.string.call_busy))) {
				IQManager.getInstance().showCancelVideo(mInquiryId + "",
						mVideoName);
			}
		}
		callState.stop();
		callState.setText(error);
		mLayoutBg.setBackgroundResource(R.drawable.call_img_bg);
		mSignalImg.setVisibility(View.GONE);
		if (TextUtils.isEmpty(description)
				|| !description.equals(VIDEO_END_CALL)) {
			mtcVideoTermed(callId, description);
		} else {
			description = getString(R.string.video_end_call);
			mtcVideoTermed(callId, description);
		}
		if (finish) {
			mHandler.sendEmptyMessageDelayed(END_CALL, 1500);
		} else {
			finish();
		}
	}

	/**
	 * Rejects the given call with code 1001 and the busy reason, leaving the screen, the stored id
	 * and the current call untouched.
	 */
	public void mtcCallTermedBusy(int mCallId) {
		String reason = getString(R.string.call_busy);
		MtcCall.Mtc_CallTerm(mCallId, 1001, reason);
	}

	/**
	 * The parameter shadows the static field. The id is stored after Mtc_CallOut, and the front
	 * camera is started and attached only when mVideo is front, which handleIntent always sets
	 * before calling this.
	 */
	public void mtcVideoCall(int mCallId) {
		MtcCall.Mtc_CallOut(mCallId, 0);
		CallActivity.mCallId = mCallId;
		if (mVideo == VIDEO_CAMERA_FRONT) {
			videoCaptureStart();
			String capture = ZmfVideo.CaptureFront;
			MtcCall.Mtc_CallCameraAttach(CallActivity.mCallId, capture);
		}
	}

	/**
	 * Toggles between cameras; any other mVideo value does nothing.
	 */
	public void onCameraSwitch() {
		switch (mVideo) {
		case VIDEO_CAMERA_FRONT:
			cameraRear();
			break;
		case VIDEO_CAMERA_REAR:
			cameraFront();
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Answering enters call mode with the speaker on and attaches the front camera before
		// Mtc_CallAnswer; a non-zero result ends the call with the video_end text and a delayed
		// close.
		case R.id.call_answer:
			mContentText = getString(R.string.video_answering);
			callState.setText(mContentText);
			btnAnswer.setVisibility(View.INVISIBLE);
			setCallMode();
			btnAudio.setSelected(true);
			setupSpeaker();
			if (mVideo == VIDEO_CAMERA_FRONT) {
				videoCaptureStart();
				String capture = ZmfVideo.CaptureFront;
				MtcCall.Mtc_CallCameraAttach(mCallId, capture);
			}

			if (MtcCall.Mtc_CallAnswer(mCallId, 0, true, true) != 0) {
				mtcCallTermed(mCallId, getString(R.string.video_end), true);
			}
			showCallViews();
			break;
		case R.id.call_audio:
			boolean isSpk = !btnAudio.isSelected();
			btnAudio.setSelected(isSpk);
			setupSpeaker();
			break;
		// Together with the video_layout case this toggles the control layer, but only after
		// talking began.
		case R.id.call_img_layout:
			if (mTalkTime > 0) {
				if (mLayoutView.getVisibility() != View.VISIBLE) {
					mLayoutView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.call_mic:
			if (mMicImg.isSelected()) {
				mMicImg.setSelected(false);
				MtcCall.Mtc_CallSetMicMute(mCallId, true);
				mMicImg.setImageDrawable(getResources().getDrawable(
						R.drawable.af_mic_off));

			} else {
				mMicImg.setSelected(true);
				MtcCall.Mtc_CallSetMicMute(mCallId, false);
				mMicImg.setImageDrawable(getResources().getDrawable(
						R.drawable.af_mic_on));
			}

			break;
		// Rejecting an incoming call goes through the busy path with a 1500 ms delayed close.
		case R.id.call_refuse:
			mtvCallTamedBusy(mCallId, true);
			break;
		case R.id.call_refuse_img:
			// After talking began this is a normal hang-up with "1000"; before that it is a
			// cancel, reported through IQManager and ended with "1001".
			if (mTalkTime > 0) {
				mtcCallTermed(mCallId, "1000", true);
			} else {
				IQManager.getInstance().showCancelVideo(mInquiryId + "",
						mVideoName);
				mtcCallTermed(mCallId, VIDEO_END_CALL, true);
			}
			break;
		case R.id.video_layout:
			if (mTalkTime > 0) {
				if (mLayoutView.getVisibility() == View.VISIBLE) {
					mLayoutView.setVisibility(View.GONE);
				}
			}
			break;
		// Re-attaches whichever camera mVideo names and sends the same video value that onStart
		// uses and that switchVideoState treats as video resumed.
		case R.id.camera_open_img:
			mCameraOpen.setVisibility(View.GONE);
			mCameraSwitch.setVisibility(View.VISIBLE);
			mCameraClose.setVisibility(View.VISIBLE);
			if (mVideo == VIDEO_CAMERA_FRONT) {
				String capture = ZmfVideo.CaptureFront;
				MtcCall.Mtc_CallCameraAttach(mCallId, capture);
			} else {
				String capture = ZmfVideo.CaptureBack;
				MtcCall.Mtc_CallCameraAttach(mCallId, capture);
			}
			// resume sending video
			MtcCall.Mtc_CallVideoSetSend(mCallId, 1852992876);
			mLocalView.setVisibility(View.VISIBLE);
			break;
		case R.id.camera_close_img:
			// Detaches the camera and sends the value that switchVideoState shows with the
			// call_camera_close text.
			mCameraOpen.setVisibility(View.VISIBLE);
			mCameraSwitch.setVisibility(View.GONE);
			mCameraClose.setVisibility(View.GONE);
			MtcCall.Mtc_CallCameraDetach(mCallId);
			// stop sending video, camera closed
			MtcCall.Mtc_CallVideoSetSend(mCallId, 1668245094);
			mLocalView.setVisibility(View.GONE);
			break;
		case R.id.camera_switch_img:
			onCameraSwitch();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView. The window flags let the call
		// screen show over the lock screen, turn the display on and keep it on.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Views, receiver, audio manager and notification helper are all set up before
		// handleIntent, which uses each of them.
		mCallActivity = this;
		setContentView(R.layout.activity_call_main);
		initViews();
		initVideoBroadcast();
		mAudioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		mVideoNotification = new CallNotificationHelper(this);
		handleIntent(getIntent());
		isShow = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShow = false;
		// Any call still stored is terminated with code 1101 and its video torn down before audio
		// mode is cleared.
		if (mCallId != -1) {
			MtcCall.Mtc_CallTerm(mCallId, 1101, "");
			mtcCallStopVideo(mCallId);
			mCallId = -1;
		}
		clearCallMode();
		if (mToneGenerator != null) {
			mToneGenerator.release();
			mToneGenerator = null;
		}

		mHandler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		mReceiver = null;
		mVideoNotification.cancelNotification();
		mCallActivity = null;
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		mDialog = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the call screen can only be left through the call controls.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only when a call is active: the notification takes over, showing a running chronometer
		// while talking, and the camera is detached with the value that switchVideoState shows as
		// paused.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		Logger.logAlways(TAG, "onPause() mCallId =" + mCallId);
		if (mCallId != -1) {
			mVideoNotification.setNotificationEnabled(true);
			if (isVideoTalking) {
				mVideoNotification.showChronometerNotification(mVideoName,
						mContentText, mTalkTime);
				MtcCall.Mtc_CallCameraDetach(mCallId);
				// pause sending video while in background
				MtcCall.Mtc_CallVideoSetSend(mCallId, 1885434724);
			} else {
				mVideoNotification.showNotification(mVideoName, mContentText);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Hides the notification and registers for Zmf events; when a talking call resumes, the camera
	 * mVideo names is re-attached and video sending resumes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isShow = true;
		mVideoNotification.setNotificationEnabled(false);
		mVideoNotification.cancelNotification();
		Zmf.addObserver(this);
		if (isVideoTalking && mCallId != -1) {
			if (mVideo == VIDEO_CAMERA_FRONT) {
				String capture = ZmfVideo.CaptureFront;
				MtcCall.Mtc_CallCameraAttach(mCallId, capture);
			} else {
				String capture = ZmfVideo.CaptureBack;
				MtcCall.Mtc_CallCameraAttach(mCallId, capture);
			}
			MtcCall.Mtc_CallVideoSetSend(mCallId, 1852992876);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops Zmf events, so handleNotification is not called while the screen is stopped.
		Zmf.removeObserver(this);
	}

	/**
	 * Example: state 0 selects index 3, call_signal_3; a value outside -3 to 2 is outside the
	 * array.
	 */
	public void setVideoSingleState(int state) {
		mSignalImg.setImageDrawable(getResources().getDrawable(
				mDrawableId[state + 3]));
	}

	/**
	 * Reacts to the remote side's video state using the same three values this class sends:
	 * resumed clears the overlay and background, closed and paused show their texts over the
	 * placeholder background. Other values leave the screen unchanged.
	 */
	public void switchVideoState(int state) {
		if (state == 1852992876) {
			mCloseView.setVisibility(View.GONE);
			if (mRemoteView != null) {
				mRemoteView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
		} else if (state == 1668245094) {
			mCloseView.setVisibility(View.VISIBLE);
			mCloseView.setText(getString(R.string.call_camera_close));
			if (mRemoteView != null) {
				mRemoteView.setBackgroundResource(R.drawable.call_img_bg);
			}
		} else if (state == 1885434724) {
			mCloseView.setVisibility(View.VISIBLE);
			mCloseView.setText(getString(R.string.call_camera_pause));
			if (mRemoteView != null) {
				mRemoteView.setBackgroundResource(R.drawable.call_img_bg);
			}
		}

	}

}
