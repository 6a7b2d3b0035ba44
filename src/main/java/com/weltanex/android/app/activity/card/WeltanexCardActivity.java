/*
 * Main card screen with two tabs, one for cards the user created and one for cards the user
 * follows, each shown in its own ListView backed by a CardAdapter2. Every onResume sizes the tab
 * underline to half the display width and posts three requests: card lists of type 0 and 1, and
 * the share-message count under request code 2. onCallback routes each reply by request code to
 * setMyList, setAttentionList or the count badge. createMode records the selected tab and decides
 * which list and tips are visible; an IQ message of type 4 refreshes the count.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CardAdapter2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.protocol.json.ShareMsgCountJson;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WeltanexCardActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;

	String TAG = WeltanexCardActivity.class.getSimpleName();

	ListView myList;
	ListView attentionList;
	TextView myCreateTab;
	TextView myAttentionTab;
	TextView cardTipText;
	TextView messageCountText;
	CardAdapter2 myAdapter;
	CardAdapter2 attentionAdapter;
	ArrayList<WeltanexCard> myCards;
	ArrayList<WeltanexCard> attentionCards;

	View stopCardView;
	View noFriendTip;
	View selectLine;
	View cardClassView;
	/**
	 * Offsets that myList is scrolled back to when the create tab is shown again; this class only
	 * reads them.
	 */
	int scrollX;
	int scrollY;

	/**
	 * True while the created-cards tab is selected, which is also the starting tab.
	 */
	boolean createMode = true;

	private void getCardList(int type) {
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		parames.add(new RequestParameter("page", "1"));
		parames.add(new RequestParameter("rows", "200"));
		parames.add(new RequestParameter("type", "" + type));
		// type doubles as the request code, so onCallback tells the two list replies apart by case
		// 0 and case 1.
		startHttpRequst("POST", AppConfig.getCardListUrl, parames, false, type, true, false);
	}

	private void getShareCardCount() {

		ArrayList<RequestParameter> parames = new ArrayList<RequestParameter>();
		// Sent without parameters; the reply's messageCount drives the badge in onCallback case 2.
		startHttpRequst("POST", AppConfig.getCardShareMsgCountUrl, parames, false, 2, true, true);
	}

	private void setAttentionList() {
		// Built on the first reply only; later replies reuse this adapter and its click listener.
		if (attentionAdapter == null) {
			attentionAdapter = new CardAdapter2(getApplicationContext());
			attentionAdapter.activeHighlight = true;
			WeltanexCardSecondItemClickListener ItemClickListener = new WeltanexCardSecondItemClickListener(this);
			attentionList.setOnItemClickListener(ItemClickListener);
		}

		if (attentionCards == null) {
			attentionAdapter.cards = new ArrayList<WeltanexCard>();
		}

		attentionAdapter.cards = attentionCards;

		// The tip and empty-state views are switched here only while the attention tab is
		// selected. Otherwise the my_attention click sets them when that tab is opened.
		if (!createMode) {
			if (attentionCards != null && attentionCards.size() > 0) {
				cardTipText.setText(R.string.attention_card_for_consult);
				cardTipText.setVisibility(View.VISIBLE);
				noFriendTip.setVisibility(View.GONE);
				attentionList.setVisibility(View.VISIBLE);
			} else {
				cardTipText.setVisibility(View.GONE);
				noFriendTip.setVisibility(View.VISIBLE);
				attentionList.setVisibility(View.GONE);
			}
		}

		// Setting the adapter again on every reply makes the list redraw with the new cards.
		attentionList.setAdapter(attentionAdapter);
	}

	private void setMyList() {
		// Built on the first reply only, together with the item click and scroll listeners; later
		// replies reuse them.
		if (myAdapter == null) {
			myAdapter = new CardAdapter2(getApplicationContext());
			WeltanexCardItemClickListener ItemClickListener = new WeltanexCardItemClickListener(this);
			myList.setOnItemClickListener(ItemClickListener);
			WeltanexCardScrollListener yScrollListener = new WeltanexCardScrollListener(this);
			myList.setOnScrollListener(yScrollListener);
		}

		// A null list is replaced by an empty one so the adapter never holds null.
		if (myCards == null) {
			myCards = new ArrayList<WeltanexCard>();
		}

		myAdapter.cards = myCards;
		myList.setAdapter(myAdapter);
	}

	@Override
	public void onCallback(String data, int requestCode, int status) {
		switch (requestCode) {
		case 0:// my create
		case 1:// my attention
			// A transport failure shows a toast. On success, the parsed header.status must also be
			// 1 before a list is replaced, so a rejected reply keeps the cards already shown.
			if (status == 1) {
				WeltanexCardListJson bean = gson.fromJson(data, WeltanexCardListJson.class);
				if (bean != null && bean.header != null && bean.header.status == 1 && bean.content != null
						&& bean.content.cardList != null) {
					if (requestCode == 0) {
						myCards = bean.content.cardList;
						setMyList();
					} else if (requestCode == 1) {
						attentionCards = bean.content.cardList;
						setAttentionList();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}

			break;
		case 2:// share message count
			if (status == 1) {
				ShareMsgCountJson bean = gson.fromJson(data, ShareMsgCountJson.class);
				if (bean != null && bean.header != null && bean.header.status == 1 && bean.content != null
						&& bean.content != null) {
					// A count of 0 or below hides the badge rather than showing "0".
					if (bean.content.messageCount > 0) {
						messageCountText.setText("" + bean.content.messageCount);
						messageCountText.setVisibility(View.VISIBLE);
					} else {
						messageCountText.setVisibility(View.GONE);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both right-hand title views open CreateCardActivity.
		case R.id.title_right_button:
			startActivity(new Intent(this, CreateCardActivity.class));
			break;
		case R.id.title_right_view:
			startActivity(new Intent(this, CreateCardActivity.class));
			break;
		case R.id.share_lay:
			startActivity(new Intent(this, NewShareActivity.class));
			break;
		// Moves the underline beneath the tapped tab by copying its width and x position, and
		// brings back myList with the stop-card entry.
		case R.id.my_create:
			createMode = true;
			ViewGroup.LayoutParams lineparams = selectLine.getLayoutParams();
			int createWidth = v.getWidth();
			lineparams.width = createWidth;
			Logger.logDebug(TAG, "--my_create-width=" + v.getWidth() + ";x=" + v.getX());
			attentionList.setVisibility(View.GONE);
			// The saved offsets are reapplied only when myList was hidden, so tapping the already
			// selected tab keeps the current scroll.
			if (myList.getVisibility() != View.VISIBLE) {
				myList.setVisibility(View.VISIBLE);
				myList.scrollTo(scrollX, scrollY);
			}
			selectLine.setX(v.getX());
			selectLine.setLayoutParams(lineparams);
			selectLine.setVisibility(View.VISIBLE);
			noFriendTip.setVisibility(View.GONE);
			cardTipText.setVisibility(View.VISIBLE);
			stopCardView.setVisibility(View.VISIBLE);
			cardTipText.setText(R.string.create_card_for_consult);

			myAttentionTab.setTextColor(getResources().getColor(R.color.text_color_deepgray));
			myCreateTab.setTextColor(getResources().getColor(R.color.text_color_blue));
			break;
		// Hides myList and the stop-card entry; the attention list or the no-friend tip is shown
		// depending on whether attentionCards has any items.
		case R.id.my_attention:
			createMode = false;
			stopCardView.setVisibility(View.GONE);
			myList.setVisibility(View.GONE);
			ViewGroup.LayoutParams lineparams1 = selectLine.getLayoutParams();
			lineparams1.width = v.getWidth();
			Logger.logDebug(TAG, "--my_attention-width=" + v.getWidth() + ";x=" + v.getX());
			selectLine.setX(v.getX());
			selectLine.setLayoutParams(lineparams1);
			selectLine.setVisibility(View.VISIBLE);

			if (attentionCards != null && attentionCards.size() > 0) {
				cardTipText.setText(R.string.attention_card_for_consult);
				cardTipText.setVisibility(View.VISIBLE);
				noFriendTip.setVisibility(View.GONE);
				if (attentionList.getVisibility() != View.VISIBLE) {
					attentionList.setVisibility(View.VISIBLE);
				}
			} else {
				noFriendTip.setVisibility(View.VISIBLE);
				attentionList.setVisibility(View.GONE);
				cardTipText.setVisibility(View.GONE);
			}

			myCreateTab.setTextColor(getResources().getColor(R.color.text_color_deepgray));

			myAttentionTab.setTextColor(getResources().getColor(R.color.text_color_blue));

			break;
		case R.id.stop_card:
			startActivity(new Intent(this, StopCardActivity.class));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltanex_card_activity);
		loadTitileView();
		setRightView();
		setRightViewText(R.string.create_card);
		setRightIconImage(R.drawable.add_icon);
		mRight.setText("");

		myList = (ListView) findViewById(R.id.my_list);
		attentionList = (ListView) findViewById(R.id.attention_list);

		findViewById(R.id.share_lay).setOnClickListener(this);

		myCreateTab = (TextView) findViewById(R.id.my_create);
		myCreateTab.setOnClickListener(this);
		myAttentionTab = (TextView) findViewById(R.id.my_attention);
		myAttentionTab.setOnClickListener(this);

		cardTipText = (TextView) findViewById(R.id.card_tip);

		noFriendTip = findViewById(R.id.no_friend_tip);
		stopCardView = findViewById(R.id.stop_card);
		selectLine = findViewById(R.id.select_line);
		stopCardView.setOnClickListener(this);

		cardClassView = findViewById(R.id.card_class);
		messageCountText = (TextView) findViewById(R.id.message_count);

		setHeaderTitle(R.string.healthy_record);
		messageCountText.setVisibility(View.GONE);

		myAttentionTab.setTextColor(getResources().getColor(R.color.text_color_deepgray));
		myCreateTab.setTextColor(getResources().getColor(R.color.text_color_lightblack));

		// Registers this activity with the IQManager singleton so that onIQCallBack receives its
		// messages.
		IQManager.getInstance().addCallBack((IQCallBack) this);
	}

	@Override
	public void onIQCallBack(Object e) {
		// Objects other than IQMessage are ignored and are not passed to super.
		if (IQMessage.class.isInstance(e)) {
			IQMessage iq = (IQMessage) e;
			super.onIQCallBack(iq);
			switch (iq.type) {
			// Type 4 refetches the share-message count so the badge updates.
			case 4:
				getShareCardCount();
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewGroup.LayoutParams lineParams = selectLine.getLayoutParams();
		// Half the display width fits two equal tabs; a 1080 px display gives a 540 px underline.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		lineParams.width = w / 2;
		// The line starts at x 0 under the create tab, or at the attention tab's x otherwise.
		if (createMode) {
			Logger.logDebug(TAG, "--create-width=" + lineParams.width);
			selectLine.setX(0);
		} else {
			selectLine.setX(myAttentionTab.getX());
		}
		selectLine.setLayoutParams(lineParams);
		// All three requests run on every resume, so both lists and the badge refresh when the
		// user returns from another screen.
		getCardList(0);
		getCardList(1);
		getShareCardCount();
	}

}
