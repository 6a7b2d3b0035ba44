/*
 * Lists the user's stopped cards. Each onResume posts a type-2 card-list request for the first 200
 * rows under request code 1. onCallback parses the reply and passes the cards to setCardList,
 * which shows the list when it has cards and the tip view otherwise. A transport failure shows a
 * toast, and a reply whose header status is not 1 leaves the screen as it was.
 */
package com.weltanex.android.app.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CardAdapter2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;

import java.util.ArrayList;
import java.util.List;

public class StopCardActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;

	String TAG = "StopShareActivity";

	ListView stopList;
	CardAdapter2 adapter;

	ArrayList<WeltanexCard> cards;

	View tipView;

	private void getCardList() {
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		parames.add(new RequestParameter("page", "1"));
		parames.add(new RequestParameter("rows", "200"));
		parames.add(new RequestParameter("type", "2"));
		startHttpRequst("POST", AppConfig.getCardListUrl, parames, true, 1, true, true);
	}

	private void setCardList(ArrayList<WeltanexCard> data) {
		// The adapter and its item click listener are created on the first reply only and reused
		// afterwards.
		if (adapter == null) {
			adapter = new CardAdapter2(getApplicationContext());
			StopCardItemClickListener ItemClickListener = new StopCardItemClickListener(this);
			stopList.setOnItemClickListener(ItemClickListener);
		}
		if (data != null && data.size() > 0) {
			adapter.cards = data;
			// The adapter is set again on every non-empty reply so the list redraws with the new
			// cards.
			stopList.setAdapter(adapter);
			stopList.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		} else {
			stopList.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCallback(String data, int requestCode, int status) {
		switch (requestCode) {
		case 1:
			// Only status 1 is parsed; the body's own header.status must also be 1 before the
			// shown cards change.
			if (status == 1) {
				WeltanexCardListJson bean = gson.fromJson(data, WeltanexCardListJson.class);
				if (bean != null && bean.header != null && bean.header.status == 1 && bean.content != null
						&& bean.content.cardList != null) {
					cards = bean.content.cardList;
					setCardList(cards);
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
		setContentView(R.layout.card_stop_main);
		loadTitileView();
		mTitle.setText(R.string.stop_card);

		stopList = (ListView) findViewById(R.id.stopList);
		tipView = findViewById(R.id.tip);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getCardList();
	}

}
