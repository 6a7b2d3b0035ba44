/*
 * Shows the room management menu, whose three rows open room info editing, member management and
 * notice publishing, each given this room's id. The member screen opens in manager and doctor
 * mode, and the info editor in manager mode.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

public class CinyiRoomManagerActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;

	int roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinyi_room_manager_main);
		loadTitileView();
		setHeaderTitle(R.string.cinyiinquiry_management);
		findViewById(R.id.modify_info).setOnClickListener(this);
		findViewById(R.id.member_manager).setOnClickListener(this);
		findViewById(R.id.hall_league).setOnClickListener(this);
		roomId = getIntent().getIntExtra("roomId", 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A missing roomId extra defaults to 0, and any id of 0 or less makes every row do
		// nothing.
		if(roomId<=0)
			return;
		Intent intent;
		switch (v.getId()) {
		case R.id.modify_info:
			intent = new Intent(this, CinyiRoomModifyActivity.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("manager", true);
			startActivity(intent);
			break;
		case R.id.member_manager:
			// Manager mode turns on the search header and invite button there; the doctor flag
			// hides badges and sends type 1.
			intent = new Intent(this, CinyiMemberListActivity.class);
			intent.putExtra("isManager", true);
			intent.putExtra("isDoctor", true);
			intent.putExtra("roomId", roomId);
			startActivity(intent);
			break;
		case R.id.hall_league:
			intent = new Intent(this, PublishNoticeActivity.class);
			intent.putExtra("roomId", roomId);
			startActivity(intent);
			break;
		}
	}
	
	
}
