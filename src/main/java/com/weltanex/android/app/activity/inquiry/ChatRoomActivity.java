/*
 * Runs a chat room screen on top of BaseChatActivity. onCreate reads the room id and inquiry type
 * from the intent and builds a minimal InquiryManageJson whose role is "110" plus the stored user
 * role. It binds the input, voice, picture and send views, sets the input margins and calls
 * loadDatabase. loadDatabase fills the inherited leftMessages list from local chat storage and,
 * when there are few messages, asks the server once for more. setData hands that list to a lazily
 * built ChatListAdapter. onPause removes this room's id from a comma-separated preference list
 * picked by inquiry type 4 or 5.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ChatListAdapter;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.protocol.json.InquiryManageJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.DropdownListView;

public class ChatRoomActivity extends BaseChatActivity {
    private static final long serialVersionUID = 1;
    public static String TAG = "ChatRoomActivity";
    ImageView helpBtn;
    /**
     * Counts server history requests made from loadDatabase, so a sparse room triggers
     * getMessageRecord only once.
     */
    int loadCount = 0;
    TextView titleText;
    ImageView videoControlBtn;

    /**
     * Repeats the margin setup and the first load from onCreate for the current send-button
     * visibility.
     */
    private void initData() {
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) this.inputEdit.getLayoutParams();
        // When the send button is shown, the input gets double the margin, e.g. 10 becomes 20.
        if (this.sendLayout.getVisibility() == View.GONE) {
            lay.rightMargin = this.editMarginRight;
        } else {
            lay.rightMargin = this.editMarginRight * 2;
        }
        this.inputEdit.setLayoutParams(lay);
        RelativeLayout.LayoutParams lay2 = (RelativeLayout.LayoutParams) this.pressToSpeakText.getLayoutParams();
        lay2.rightMargin = this.editMarginRight;
        this.pressToSpeakText.setLayoutParams(lay2);
        loadDatabase();
    }

    /**
     * With messages already in memory it only refreshes the adapter, without scrolling. Otherwise
     * it loads the stored chats and scrolls to the newest one. Example: 3 stored messages and
     * loadCount 0 gives loadCount 1 and one getMessageRecord(true). A later call with loadCount 1
     * asks for nothing more.
     */
    private void loadDatabase() {
        if (this.leftMessages.size() > 0) {
            setData(false);
            return;
        }
        // The room id here is built with true, while onPause builds it with false for the
        // preference lists.
        this.leftMessages.addAll(0, ChatDataManager.loadChatsByRoom(ChatDataManager.buildRoomId(true, this.inquiryId, this.inquiryInfo.content.myRole, this.inquiryInfo.content.inquiryType)));
        setData(true);
        if (this.leftMessages.size() <= 5 && this.loadCount <= 0) {
            this.loadCount++;
            getMessageRecord(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 7 is the platform's custom title feature. It has to be requested before
        // setContentView, and setFeatureInt can only apply the title layout after the content is
        // set.
        requestWindowFeature(7);
        setContentView(R.layout.chat_room_main);
        getWindow().setFeatureInt(7, R.layout.chat_room_title);
        this.titleText = (TextView) findViewById(R.id.title_inquiry);
        // The copy and resend menu opens on the title, as on the inquiry chat's.
        this.statusText = this.titleText;
        this.messageView = (TextView) findViewById(R.id.title_left);
        this.messageView.setOnClickListener(this);
        this.inquiryInfo = new InquiryManageJson();
        this.inquiryInfo.content = this.inquiryInfo.new Content();
        // A missing roomId becomes 0 and a missing inquiryType becomes 5.
        this.inquiryId = getIntent().getIntExtra("roomId", 0);
        int type = getIntent().getIntExtra("inquiryType", 5);
        this.inquiryInfo.content.inquiryType = type;
        // The role is always prefixed with "110"; a stored role of 2 gives "1102".
        this.inquiryInfo.content.myRole = "110" + SharePreferencesUtil.getUserRole(this);
        // Types 4 and 5 use the same title. Type 4 also resets the special chat id list to empty.
        // Other types leave the title text unset.
        if (type == 5) {
            this.titleText.setText(R.string.chat_room);
        } else if (type == 4) {
            SharePreferencesUtil.putStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_special_chat_ids", "");
            this.titleText.setText(R.string.chat_room);
        }
        this.inputEdit = (EditText) findViewById(R.id.inputText);
        this.inputEdit.setOnFocusChangeListener(new RoomFocusChangeListener(this));
        this.inputEdit.setOnClickListener(this);
        this.soundIcon = (ImageView) findViewById(R.id.soundBtn);
        this.clearButton = (ImageView) findViewById(R.id.picBtn);
        this.sendLayout = findViewById(R.id.sendBtn);
        this.picPanel = findViewById(R.id.pic_lay);
        this.recordLayout = findViewById(R.id.voice_lay);
        this.soundPlayIcon = (ImageView) findViewById(R.id.voice_img);
        this.helpBtn = (ImageView) findViewById(R.id.help);
        this.helpBtn.setOnClickListener(this);
        this.videoControlBtn = (ImageView) findViewById(R.id.video_control);
        findViewById(R.id.picture_lay).setOnClickListener(this);
        findViewById(R.id.camera_lay).setOnClickListener(this);
        this.pressToSpeakText = (TextView) findViewById(R.id.soundText);
        this.pressToSpeakText.setOnTouchListener(this);
        this.clearButton.setOnClickListener(this);
        this.sendLayout.setClickable(true);
        this.sendLayout.setOnClickListener(this);
        this.soundIcon.setOnClickListener(this);
        this.leftListView = (DropdownListView) findViewById(R.id.leftChatList);
        this.leftListView.loadMoreListener = this;
        this.leftListView.setOnRefreshListenerHead(this);
        this.inputEdit.addTextChangedListener(this);
        initBase();
        // When the IM session has no uid yet (0 or below), uid and role are taken from
        // preferences.
        if (ImConfiguration.uid <= 0) {
            ImConfiguration.uid = SharePreferencesUtil.getUid(this);
            ImConfiguration.userRole = SharePreferencesUtil.getUserRole(this);
        }
        // Margins are computed after initBase, reading whatever visibility the send layout has at
        // that point.
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) this.inputEdit.getLayoutParams();
        if (this.sendLayout.getVisibility() == View.GONE) {
            lay.rightMargin = this.editMarginRight;
        } else {
            lay.rightMargin = this.editMarginRight * 2;
        }
        this.inputEdit.setLayoutParams(lay);
        RelativeLayout.LayoutParams lay2 = (RelativeLayout.LayoutParams) this.pressToSpeakText.getLayoutParams();
        lay2.rightMargin = this.editMarginRight;
        this.pressToSpeakText.setLayoutParams(lay2);
        loadDatabase();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.inquiryInfo != null && this.inquiryInfo.content != null) {
            String roomId = ChatDataManager.buildRoomId(false, this.inquiryId, this.inquiryInfo.content.myRole, this.inquiryInfo.content.inquiryType);
            if (this.inquiryInfo.content.inquiryType == 4) {
                String idStr = SharePreferencesUtil.getStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_special_chat_ids", "");
                if (StringUtil.containsItem(roomId, idStr, ",")) {
                    SharePreferencesUtil.putStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_special_chat_ids", StringUtil.removeItem(roomId, idStr, ","));
                }
            } else if (this.inquiryInfo.content.inquiryType == 5) {
                String idStr2 = SharePreferencesUtil.getStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_cinyi_chat_ids", "");
                if (StringUtil.containsItem(roomId, idStr2, ",")) {
                    SharePreferencesUtil.putStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_cinyi_chat_ids", StringUtil.removeItem(roomId, idStr2, ","));
                }
            }
        }
    }

    @Override
    public void setData(boolean tail) {
        // The adapter is created and wired to this activity only once. loadingMore is switched on
        // for types 3, 4 and 5.
        if (this.leftAdapter == null) {
            this.leftAdapter = new ChatListAdapter(this);
            this.leftListView.setAdapter(this.leftAdapter);
            this.leftAdapter.callback = this;
            this.leftAdapter.sendEnabled = true;
            if (this.inquiryInfo.content.inquiryType == 3 || this.inquiryInfo.content.inquiryType == 5 || this.inquiryInfo.content.inquiryType == 4) {
                this.leftAdapter.loadingMore = true;
            }
        }
        Logger.logDebug(TAG, "setData size=" + this.leftMessages.size());
        // The adapter holds the same list object, so later changes to leftMessages appear after
        // the next notifyDataSetChanged.
        this.leftAdapter.chatInfos = this.leftMessages;
        this.leftAdapter.inquiryJson = this.inquiryInfo;
        boolean soundToText = false;
        ChatListAdapter chatListAdapter = (ChatListAdapter) this.leftAdapter;
        // Voice messages show their recognised text only when the sound-to-text setting is exactly 1.
        if (SharePreferencesUtil.getSound(this) == 1) {
            soundToText = true;
        }
        chatListAdapter.soundToTextEnabled = soundToText;
        // Multi-select follows ChatDataManager.startsWithZero applied to the role string.
        this.leftAdapter.multiSelect = ChatDataManager.startsWithZero(this.inquiryInfo.content.myRole);
        this.leftAdapter.notifyDataSetChanged();
        if (tail && this.leftMessages.size() > 0) {
            // Selects the last index; 12 messages select position 11.
            this.leftListView.setSelection(this.leftMessages.size() - 1);
        }
    }
}
