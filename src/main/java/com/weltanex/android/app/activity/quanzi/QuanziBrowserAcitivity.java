/*
 * Shows one circle topic and its replies for the topic id passed in the launching intent. initView
 * sends the topic request, and the reply pages load on the first onResume; each request carries a
 * request code that onCallback switches on to handle the response. A topic response stores
 * mTopicContent, loads its content URL into the WebView and fills the header views. Reply
 * responses fill or extend the list and use mCurrentPage as the next page to fetch. Click
 * handling, the report wheel and the delete dialog all depend on mTopicContent, so onClick ignores
 * every click until the topic has arrived.
 */
package com.weltanex.android.app.activity.quanzi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ExchangeReplyAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ReplyListItem;
import com.weltanex.android.app.model.TopicContent;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ReplyListJson;
import com.weltanex.android.app.protocol.json.TopicContentJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.util.TipsToast;
import com.weltanex.android.app.widget.MyListView;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("JavascriptInterface")
public class QuanziBrowserAcitivity extends CommonTitleActivity implements View.OnClickListener, ExchangeReplyAdapter.ReplyActionListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	private static final long serialVersionUID = 1L;

	private static final String TAG = "QuanziBrowserAcitivity";

	public static final int REQUEST_TOPIC_CODE = 0x401;
	private static final int REQUEST_REPLY_CODE = 1104;
	private static final int REQUEST_FAVORITE_CODE = 1105;
	private static final int REQUEST_DELETE_CODE = 1106;
	private static final int REQUEST_REPORT_TOPIC_CODE = 1107;

	public static final String KEY_TOPIC_ID = "topicId";
	/**从主流程进入*/
	public static final String FROM_MAIN_ENTER = "from_main_enter";
	/**
	 * Set from FROM_MAIN_ENTER; it decides whether tapping the source circle opens that circle's
	 * topic list before closing this screen.
	 */
	private boolean mFromMainBar = false;
	/**
	 * Stays 0 when the intent has no topic id extra, and every request then sends topicId 0.
	 */
	int mTopicId = 0;

	WebView mWebView;
	private TextView mTopicTitle;
	private TextView mCreatorName;
	private ImageView mHeadImg;

	TextView mContentText;

	private TextView mCreatorTime;

	private ImageView mLikeImg;

	private View mCommentView;
	private MyListView mListView;
	private ExchangeReplyAdapter replyAdapter;
	/**
	 * Null until a successful topic response arrives; onClick returns early while it is null.
	 */
	private TopicContent mTopicContent;

	private PullToRefreshScrollView mScrollView;

	/**
	 * Keeps onResume from reloading comments on every return, so only the first resume loads page
	 * 1.
	 */
	private boolean hasLoadedOnce = false;
	private View mEmptyView;

	private Handler.Callback mCallBack = new QuanziBrowserHandler(this);
	/** UI handler */
	Handler mHandler = new Handler(mCallBack);
	/**
	 * Next reply page to request; it is advanced in onCallback after each page arrives and reset
	 * to 1 before a full reload.
	 */
	private int mCurrentPage = 1;
	boolean isLoadFinish = false;
	WheelView mTitleOneLevel;
	PopupWindow mTitlePopWindow;
	private String[] mReportStr;
	private Dialog mDialog;
	/**
	 * Copied from the topic response and refreshed when the popup menu opens; 0 blocks both kinds
	 * of reply.
	 */
	private int myRole;
	private TextView mFromCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.quanzi_browser);

		mTopicId = getIntent().getIntExtra(KEY_TOPIC_ID, 0);

		mFromMainBar = getIntent().getBooleanExtra(FROM_MAIN_ENTER, false);
		// initView also starts the topic request, so the views it looks up must exist before any
		// response can be handled.
		initView();

		initWebView();
	}

	/**
	 * 获取topic信息
	 */
	private void getTopicContent() {
		List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
		urlParams.add(new RequestParameter("topicId", "" + mTopicId));
		startHttpRequst("POST", AppConfig.getTopicInfoUrl, urlParams, false, REQUEST_TOPIC_CODE,
				true, true);
	}

	/**
	 * The page sent here is not checked against mCurrentPage in the response handler, which
	 * decides between replacing and appending by mCurrentPage alone, so callers pass mCurrentPage.
	 */
	private void getTopicReplyData(int page) {

		List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
		urlParams.add(new RequestParameter("page", "" + page));
		urlParams.add(new RequestParameter("topicId", "" + mTopicId));
		startHttpRequst("POST", AppConfig.getReplyListInTopicUrl, urlParams, false,
				REQUEST_REPLY_CODE, true, true);
	}

	private void initReportDatas() {
		mReportStr = getResources().getStringArray(R.array.exchange_report_array);
		mTitleOneLevel.setViewAdapter(new ArrayWheelAdapter<String>(this, mReportStr));
		mTitleOneLevel.setCurrentItem(0);
	}

	private void initView() {
		loadTitileView();
		setHeaderTitle(R.string.exchange_topic_title);
		setRightView();
		setRightIconImage(R.drawable.dian);

		mFromCircle = (TextView) findViewById(R.id.topic_from_circle);
		mTopicTitle = (TextView) findViewById(R.id.topic_title);
		mCreatorName = (TextView) findViewById(R.id.topic_creator_name);
		mHeadImg = (ImageView) findViewById(R.id.head_img);
		mCreatorTime = (TextView) findViewById(R.id.topic_creator_time);
		mLikeImg = (ImageView) findViewById(R.id.topic_like_img);

		mCommentView = findViewById(R.id.layout_comment);
		mListView = (MyListView) findViewById(R.id.reply_list);
		replyAdapter = new ExchangeReplyAdapter(QuanziBrowserAcitivity.this);
		mListView.setAdapter(replyAdapter);
		replyAdapter.setListener(this);

		findViewById(R.id.topic_like_ly).setOnClickListener(this);
		findViewById(R.id.topic_share_ly).setOnClickListener(this);
		findViewById(R.id.topic_reply_ly).setOnClickListener(this);

		mFromCircle.setOnClickListener(this);

		mEmptyView = findViewById(R.id.empty_re_tx);

		mContentText = (TextView) findViewById(R.id.content_text);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		mScrollView.setOnRefreshListener(this);
		// Pull-to-load stays off until a reply response reports more pages than the current one.
		mScrollView.setMode(Mode.DISABLED);
		getTopicContent();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.web_view);
		setProgressBarVisibility(false);
		setProgressBarIndeterminate(false);

		// Images load automatically only on API 19 and above; on older versions automatic image
		// loading is switched off.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(false);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAppCacheEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Overview mode together with a wide viewport scales the page to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		mWebView.setWebChromeClient(new ProgressWebChromeClient());
		mWebView.setWebViewClient(new QuanziWebViewClient(this));
	}

	/**
	 * Does not reset mCurrentPage itself; both callers set it to 1 first so the response replaces
	 * the list instead of appending to it.
	 */
	public void loadComments() {
		mCommentView.setVisibility(View.VISIBLE);
		getTopicReplyData(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		if (!hasLoadedOnce) {
			mCurrentPage = 1;
			hasLoadedOnce = true;
			loadComments();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 is used by both the topic reply and the reply-to-reply launches, and
			// result code 1 triggers a reload from page 1 to show the new reply.
			if (requestCode == 1 && resultCode == 1) {
				mCurrentPage = 1;
				loadComments();
			}
		}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
			case REQUEST_TOPIC_CODE:
				// On a failed request or a bad header the screen keeps its current content and
				// mTopicContent stays null.
				if (resStatus == 1) {
					TopicContentJson topicJson = gson.fromJson(response, TopicContentJson.class);
					if (topicJson == null || topicJson.header == null || topicJson.header.status != 1) {
						break;
					}
					mTopicContent = topicJson.content;
					myRole = mTopicContent.myRole;
					// The topic id is added to the content URL as an extra id parameter after a
					// '&'.
					mWebView.loadUrl(topicJson.content.contentUrl + "&id=" + mTopicContent.topicId);

					// The first successful load swaps the plain text view for the WebView; later
					// loads leave the visibility as it is.
					if (mWebView.getVisibility() != View.VISIBLE) {
						mWebView.setVisibility(View.VISIBLE);
						mContentText.setVisibility(View.GONE);
					}

					setInitData();
				}
				break;
			case REQUEST_REPLY_CODE:
				// Called before the status check so the pull indicator stops even when the request
				// or parsing fails.
				mScrollView.onRefreshComplete();
				if (resStatus == 1) {
					ReplyListJson replyJson = gson.fromJson(response, ReplyListJson.class);
					if (replyJson == null || replyJson.header == null || replyJson.header.status != 1) {
						break;
					}
					ArrayList<ReplyListItem> datas = replyJson.content.replyList;
					// An empty page hides the list and returns without changing the pull mode or
					// notifying the adapter.
					if (datas == null || datas.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						return;
					} else {
						mEmptyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
					int totalPage = replyJson.content.totalPage;
					Logger.logDebug(TAG, "-------------mCurrentPage=" + mCurrentPage + ";toFirst=" + false);
					boolean toFirst;
					// Page 1 replaces the adapter contents and the list scrolls back to the top;
					// later pages are appended.
					if (mCurrentPage == 1) {
						replyAdapter.setReplies(datas);
						toFirst = true;
					} else {
						replyAdapter.addReplies(datas);
						toFirst = false;
					}
					// For example, with totalPage 3 the first response moves mCurrentPage to 2 and
					// turns on pull-from-end; pulling requests page 2 and moves it to 3, and the
					// page 3 response turns pulling off.
					if (mCurrentPage < totalPage) {
						mCurrentPage++;
						if (mScrollView.getMode() != Mode.PULL_FROM_END) {
							mScrollView.setMode(Mode.PULL_FROM_END);
						}
					} else {
						mScrollView.setMode(Mode.DISABLED);
					}
					mScrollView.onRefreshComplete();
					Logger.logDebug(TAG, "-------------mCurrentPage=" + mCurrentPage + ";toFirst=" + toFirst + ";replyAdapter.getCount()=" + replyAdapter.getCount());
					if (toFirst && replyAdapter.getCount() > 0) {
						Logger.logDebug(TAG, "-------------");
						mListView.setSelection(0);
					}

					replyAdapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_FAVORITE_CODE:
				if (resStatus == 1) {
					// Reads the inherited baseJson instead of parsing the response here.
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// Flips the local favorite flag only after the server confirms it, and
						// shows the "+1" tip only when the topic becomes a favorite.
						if (mTopicContent.isFavorite == 1) {
							mTopicContent.isFavorite = 0;
						} else {
							mTopicContent.isFavorite = 1;
							TipsToast.makeTips(this, "喜欢+1").show();
						}
						setUpdateLike();
					}
				}
				break;
			case REQUEST_DELETE_CODE:
				if (resStatus == 1) {
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// A confirmed delete closes the screen because the topic no longer exists.
						finish();
					}
				}
				break;
			case REQUEST_REPORT_TOPIC_CODE:
				if (resStatus == 1) {
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						showToast(R.string.exchange_report_scu_text);
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the topic has loaded, every click is ignored, including the cancel buttons of the
		// popup and dialog.
		if (mTopicContent == null)
			return;
		switch (v.getId()) {
			case R.id.title_right_view:
				popWindow(v);
				break;
			case R.id.ok:
				// R.id.ok is the confirm button of the dialog built in shareDialog, which asks
				// whether to delete the topic.
				mDialog.dismiss();
				setDeleteTopicRequest();
				break;
			// Closes the action menu first so that only the report wheel popup is left on screen.
			case R.id.camera_bt: // 举报
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				selectReportPopWindow(v);
				break;
			// Only visible to users allowed to delete (see popWindow); it opens the delete
			// confirmation.
			case R.id.album_bt:
				shareDialog();
				break;
			case R.id.cancel_bt:
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
				break;
			case R.id.cancel:
				if (mDialog != null)
					mDialog.dismiss();
				break;
			case R.id.topic_from_circle:// To topic list
				// When entered from the main flow and the topic belongs to a circle (id above 0),
				// the circle's topic list opens before this screen closes; otherwise the screen
				// just closes.
				if (mFromMainBar) {
					if(mTopicContent.fromCircleId>0){
						Intent topicListIntent = new Intent(this, ExchangeTopicListActivity.class);
						topicListIntent.putExtra("circleId", mTopicContent.fromCircleId);
						startActivity(topicListIntent);
					}
					finish();
				} else {
					finish();
				}
				break;
			case R.id.topic_like_ly:// IsFavorite
				// Sends op 1 to like when the topic is not yet a favorite, and op 0 to unlike
				// otherwise.
				if (mTopicContent.isFavorite == 0) {
					setFavoriteRequest(true);
				} else {
					setFavoriteRequest(false);
				}
				break;
			case R.id.topic_share_ly:// Share
				startActivity(new Intent(this, ShareActivity.class).putExtra("title", mTopicContent.topic)
										.putExtra("description", mTopicContent.contentText)
										.putExtra("url", AppConfig.topicDetailShareUrl + mTopicId)
										.putExtra("clazz", getClass().hashCode()));
				break;
			case R.id.topic_reply_ly:// Reply
				// Role 0 cannot reply; the other branch launches the reply editor with type 3, a
				// reply to the topic itself.
				if (myRole == 0) {
					showToast(R.string.exchange_edit_failure, Toast.LENGTH_SHORT);
					return;
				}
				Intent replyIntent = new Intent(this, ValidateSubmitActivity.class);
				replyIntent.putExtra("id", mTopicId);
				replyIntent.putExtra("type", 3);
				startActivityForResult(replyIntent, 1);
				break;
		}
	}

	public void setUpdateLike() {
		if (mTopicContent.isFavorite == 0) {
			mLikeImg.setImageResource(R.drawable.like_default);
		} else {
			mLikeImg.setImageResource(R.drawable.like_select);
		}
	}

	private void setInitData() {
		// The source circle name is inserted into the exchange_topic_from format string.
		mFromCircle.setText(String.format(getString(R.string.exchange_topic_from), mTopicContent.fromCircle));

		mTopicTitle.setText(mTopicContent.topic);
		mCreatorName.setText(mTopicContent.creatorName);
		// The avatar is loaded from the file download base URL plus the creator's head path plus
		// "/thum".
		String url = AppConfig.fileDownloadUrl + mTopicContent.creatorHeadUrl + "/thum";
		ImageLoader.displayImageFitView(mHeadImg, url, true);
		mCreatorTime.setText("  |  " + DateUtil.formatRelativeTime(mTopicContent.timeStamp));

		setUpdateLike();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private final class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public final void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}
	};

	/**
	 * Builds a bottom action menu each time it opens; its first button reports the topic and its
	 * second deletes it.
	 */
	private void popWindow(View backView) {
		LayoutInflater manager = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = manager.inflate(R.layout.photo_popupwindow, null);
		Button camera_bt = (Button) view.findViewById(R.id.camera_bt);
		Button album_bt = (Button) view.findViewById(R.id.album_bt);
		Button cancel_bt = (Button) view.findViewById(R.id.cancel_bt);
		camera_bt.setBackgroundResource(R.drawable.button_blue_selector);
		album_bt.setBackgroundResource(R.drawable.button_blue_selector);
		camera_bt.setText("举报");
		myRole = mTopicContent.myRole;
		// Delete is offered when the role is 11 or 21, or when the role value equals the user id
		// saved in preferences; otherwise the button is hidden.
		if (myRole == 11 || myRole == 21 || myRole == SharePreferencesUtil.getUid(this))
			album_bt.setText(R.string.text_delete);
		else
			album_bt.setVisibility(View.GONE);
		camera_bt.setOnClickListener(this);
		album_bt.setOnClickListener(this);
		cancel_bt.setBackgroundResource(R.drawable.lightgrey_oval_background);
		cancel_bt.setOnClickListener(this);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(backView, Gravity.BOTTOM, 0, 0);
		// The dismiss listener holds this activity so it can act when the menu closes.
		mPopupWindow.setOnDismissListener(new BrowserPopupDismissListener(this));
	}

	/**
	 * Shows a bottom popup with a wheel of report reasons; a new wheel is inflated each time it
	 * opens.
	 */
	private void selectReportPopWindow(View backView) {
		View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_title, null);
		// 添加事件
		contentview.findViewById(R.id.layout).setOnClickListener(new TitlePopCloseListener(this));
		// 初始一级标题
		mTitleOneLevel = (WheelView) contentview.findViewById(R.id.id_title_one_level);

		TextView closeButton = (TextView) contentview.findViewById(R.id.btn_confirm_title);

		// Must run after mTitleOneLevel is assigned above, because it sets the adapter and
		// selection on that wheel.
		initReportDatas();

		// Five reasons are visible on the wheel at once.
		mTitleOneLevel.setVisibleItems(5);

		closeButton.setOnClickListener(new TitlePopItemClickListener(this));

		mTitlePopWindow = new PopupWindow(contentview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTitlePopWindow.setFocusable(true);
		mTitlePopWindow.setBackgroundDrawable(new BitmapDrawable());
		mTitlePopWindow.setOutsideTouchable(true);
		mTitlePopWindow.update();
		mTitlePopWindow.showAtLocation(backView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView after the activity teardown so it does not outlive the screen.
		if (mWebView != null) {
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.destroy();
		}
	}

	@Override
	public void onImageClick(View v, int position) {
		// The reply's pictures are one string separated by '|'; image slots 1 to 4 open the viewer
		// at index 0 to 3, so for "a|b|c" tapping record_img_2 opens at index 1.
		String imgsRurl = replyAdapter.getReply(position).contentLevel1PicUrl;
		switch (v.getId()) {
			case R.id.record_img_1:
				showDetailPhoto(0, imgsRurl.split("\\|"));
				break;
			case R.id.record_img_2:
				showDetailPhoto(1, imgsRurl.split("\\|"));
				break;
			case R.id.record_img_3:
				showDetailPhoto(2, imgsRurl.split("\\|"));
				break;
			case R.id.record_img_4:
				showDetailPhoto(3, imgsRurl.split("\\|"));
				break;
		}

	}

	/**
	 * Turns each path into a full URL ending in "/press|" and joins them into one string for the
	 * viewer; with urls {a, b} and currIndex 1 it sends index 1, and if currIndex is beyond the
	 * list the index stays 0.
	 */
	protected void showDetailPhoto(int currIndex, String[] urls) {
		Intent intent = new Intent(this, ImageDetailsActivity.class);
		int index = 0;
		String mEntreImagesUrl = "";
		for (int i = 0; i < urls.length; i++) {
			mEntreImagesUrl += AppConfig.fileDownloadUrl + urls[i] + "/press|";
			if (currIndex == i)
				index = i;
		}
		// When urls is empty the joined string is empty and no viewer opens.
		if (!StringUtil.isBlank(mEntreImagesUrl)) {
			intent.putExtra("index", index);
			intent.putExtra("images", mEntreImagesUrl);
			startActivity(intent);
		}
	}

	@Override
	public void onReplyClick(int position) {
		// Replying to a reply has the same role check as replying to the topic, then launches type
		// 4 with the reply id and a "member:text" quote.
		if (myRole == 0) {
			showToast(R.string.exchange_edit_failure, Toast.LENGTH_SHORT);
			return;
		}
		ReplyListItem reply = replyAdapter.getReply(position);
		Intent replyIntent = new Intent(this, ValidateSubmitActivity.class);
		replyIntent.putExtra("id", mTopicId);
		replyIntent.putExtra("replyId", reply.replyId);
		replyIntent.putExtra("type", 4);
		replyIntent.putExtra("name", reply.memberName + ":" + reply.contentLevel1);
		startActivityForResult(replyIntent, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
		try {
			mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getTopicReplyData(mCurrentPage);
	}

	private void setFavoriteRequest(boolean isLike) {
		List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
		if (!isLike) {
			urlParams.add(new RequestParameter("op", "0"));
		} else {
			urlParams.add(new RequestParameter("op", "1"));
		}
		urlParams.add(new RequestParameter("topicId", "" + mTopicId));
		startHttpRequst("POST", AppConfig.setFavoriteForTopicUrl, urlParams, false,
				REQUEST_FAVORITE_CODE, true, true);
	}

	private void setDeleteTopicRequest() {
		List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
		urlParams.add(new RequestParameter("topicId", "" + mTopicId));
		startHttpRequst("POST", AppConfig.deleteTopicUrl, urlParams, false, REQUEST_DELETE_CODE,
				true, true);
	}

	/**
	 * The index comes from the report wheel and selects one of the reasons loaded by
	 * initReportDatas, so the report popup must have been opened first.
	 */
	public void setReportReqest(int which) {
		List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
		urlParams.add(new RequestParameter("picUrl", ""));
		urlParams.add(new RequestParameter("topicId", String.valueOf(mTopicId)));
		urlParams.add(new RequestParameter("content", mReportStr[which]));
		startHttpRequst("POST", AppConfig.reportForTopicUrl, urlParams, false,
				REQUEST_REPORT_TOPIC_CODE, true, true);

	}

	/**
	 * Reuses one dialog and gives it a fresh layout on each call; its title asks whether to delete
	 * the topic, and its ok and cancel buttons go to onClick.
	 */
	public void shareDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.weltanexCommonDialog);
		}
		View parent = getLayoutInflater().inflate(R.layout.prompt_share_to, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.findViewById(R.id.ok).setOnClickListener(this);
		parent.findViewById(R.id.cancel).setOnClickListener(this);
		((TextView) parent.findViewById(R.id.dialog_title)).setText(getString(R.string.exchange_delete_topic_txt));
		mDialog.setContentView(parent, lp);
		// Touching outside does not close the dialog, so the user has to choose ok or cancel.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

}
