/*
 * Shows one card and the actions that depend on its status and type. The card comes from the
 * "senyintcard" extra, or is built from a positive "cardId" extra, and is rendered by initData.
 * Each onResume requests the card detail again (request code 4); the response replaces the card
 * but keeps the local id and type. The title-bar button opens a popup whose two action buttons are
 * labelled by cardStatus and type. Those buttons either start the share flow, restart the card
 * through updateCardStatus, or open a confirmation dialog. onCallback switches on request codes 1
 * to 4 to finish the screen, flip the status styling, or re-render.
 */
package com.weltanex.android.app.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CardDetailJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CardInfoActivity extends CommonTitleActivity {
    /**
     * Tag used for the debug log lines written by this activity.
     */
    String logTag = "CardInfoActivity";
    ImageView genderImage;
    TextView nameText;
    TextView createNameText;
    TextView createTimeText;
    TextView remarkText;
    TextView ageText;
    Button shareButton;
    Button consultButton;
    Dialog dialog;
    private TextView mBootm;
    private static final long serialVersionUID = 1L;
    /**
     * The card being shown. onCallback replaces it and the click handlers read it, so it must be
     * non-null before onResume sends its id.
     */
    WeltanexCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_info_main);
        loadTitileView();
        setRightView();
        setRightIconImage(R.drawable.dian);
        mTitle.setText(R.string.weltanex_card);
        genderImage = (ImageView) findViewById(R.id.gender);
        nameText = (TextView) findViewById(R.id.card_name);
        createNameText = (TextView) findViewById(R.id.create_name);
        createTimeText = (TextView) findViewById(R.id.create_time);
        remarkText = (TextView) findViewById(R.id.remark);
        ageText = (TextView) findViewById(R.id.age);
        shareButton = (Button) findViewById(R.id.share);
        consultButton = (Button) findViewById(R.id.consult_now);
        consultButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        findViewById(R.id.base_info_lay).setOnClickListener(this);
        findViewById(R.id.consult_lay).setOnClickListener(this);
        findViewById(R.id.contact_lay).setOnClickListener(this);
        // A positive int "cardId" extra overrides the serialized card's id, or creates an empty
        // card carrying only that id. In that case initData shows blank fields until the detail
        // response arrives.
        card = (WeltanexCard) getIntent().getSerializableExtra("senyintcard");
        int cardId = getIntent().getIntExtra("cardId", 0);
        Logger.logDebug(logTag, "------mCard=" + card + ";cardId=" + cardId);
        if (cardId > 0) {
            if (card == null) {
                card = new WeltanexCard();
            }
            card.cardId = "" + cardId;
        }
        initData();

        mBootm = (TextView) findViewById(R.id.card_info_bottom);
        // The last 12 characters of the bottom text become a clickable ServicePhoneSpan. The text
        // must be at least 12 characters long, or the start index is negative and setSpan rejects
        // it.
        SpannableString sp = new SpannableString(mBootm.getText().toString());
        int start = mBootm.length() - 12;
        int end = mBootm.length();
        sp.setSpan(new ServicePhoneSpan(this), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBootm.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        mBootm.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent flagged with share_result closes the action popup if it is still
        // open.
        boolean shareResult = intent.getBooleanExtra("share_result", false);
        if (shareResult && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request code 4 routes the reply to the refresh branch of onCallback.
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("cardId", card.cardId));
        startHttpRequst("POST", AppConfig.getCardDetailUrl,
                requestParameters, false, 4, true, true);
    }

    /**
     * Copies the card into the views. Each status- or type-driven branch only sets its own known
     * values, so any other value leaves that view as it was.
     */
    public void initData() {
        if (card != null) {
            // Gender 1 shows the male icon and 0 the female icon; any other value leaves the image
            // unchanged.
            if (card.gender == 1) {
                genderImage.setImageResource(R.drawable.male);
            } else if (card.gender == 0) {
                genderImage.setImageResource(R.drawable.female);
            }
            nameText.getPaint().setFakeBoldText(true);
            nameText.setText(card.cardName);
            ageText.setText(card.ageStr);
            if (StringUtil.isBlank(card.toolTip)) {
                remarkText.setVisibility(View.GONE);
            } else {
                remarkText.setText(card.toolTip);
                remarkText.setVisibility(View.VISIBLE);
            }
            // createTime holds epoch milliseconds as text. A blank value is shown as timestamp 0,
            // and non-numeric text makes Long.valueOf throw NumberFormatException.
            if (StringUtil.isBlank(card.createTime)) {
                createTimeText.setText(DateUtil.formatTimestamp(
                        Long.valueOf("0").longValue(),
                        DateUtil.datePatterns[1]));
            } else {
                createTimeText.setText(DateUtil.formatTimestamp(
                        Long.valueOf(card.createTime).longValue(),
                        DateUtil.datePatterns[1]));
            }
            createNameText.setText(card.creator);

            // Status 0 (stopped) dims the share button and relabels it; status 1 (active) gives
            // both buttons the blue selector.
            if (card.cardStatus == 0) {
                shareButton.setText(R.string.have_stop);
                shareButton.setAlpha(0.6f);
                shareButton
                        .setBackgroundResource(R.drawable.lightwhite_oval_border);
                consultButton
                        .setBackgroundResource(R.drawable.lightwhite_oval_background);
            } else if (card.cardStatus == 1) {
                shareButton.setText(R.string.share);
                shareButton.setAlpha(1.0f);
                shareButton
                        .setBackgroundResource(R.drawable.button_blue_selector);
                consultButton
                        .setBackgroundResource(R.drawable.button_blue_selector);
            }
        }
    }

    /**
     * Request codes: 1 is the cancelCard reply, 2 is restart (op 1), 3 is the code passed for the
     * stop path, and 4 is the detail refresh.
     */
    @Override
    public void onCallback(String result, int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                // A successful cancel closes this screen.
                                finish();
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case 2:
                if (resultCode == 1) {
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                // The status is updated locally as well, so the popup and click
                                // handlers see the new value without waiting for a reload.
                                card.cardStatus = 1;
                                shareButton.setText(R.string.share);
                                shareButton
                                        .setBackgroundResource(R.drawable.button_blue_selector);
                                shareButton.setAlpha(1.0f);
                                consultButton
                                        .setBackgroundResource(R.drawable.button_blue_selector);
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case 3:
                if (resultCode == 1) {
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                // Mirrors the restart branch, setting the stopped state and the
                                // stopped styling.
                                card.cardStatus = 0;
                                shareButton.setText(R.string.have_stop);
                                shareButton
                                        .setBackgroundResource(R.drawable.lightwhite_oval_border);
                                shareButton.setAlpha(0.6f);
                                consultButton
                                        .setBackgroundResource(R.drawable.grey_oval_background);
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case 4:
                if (resultCode == 1) {
                    CardDetailJson cardListJson = gson.fromJson(result,
                            CardDetailJson.class);
                    if (cardListJson != null) {
                        if (cardListJson.header != null) {
                            if (cardListJson.header.status == 1) {
                                // The response content becomes the new card, but cardId and type
                                // are copied over from the old object. The list-side type and the
                                // id this screen was opened with therefore survive the refresh.
                                if (cardListJson.content != null) {
                                    String cardId = card.cardId;
                                    int type = card.type;
                                    card = cardListJson.content;
                                    card.cardId = cardId;
                                    card.type = type;
                                    initData();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                // Sharing is only started for an active card.
                if (card.cardStatus == 1) {
                    Intent intent = new Intent(CardInfoActivity.this,
                            SelectFriendActivity.class);
                    intent.putExtra("senyintcard", card);
                    startActivity(intent);
                } else if (card.cardStatus == 0) {
                    if (card.isMine == 1) {
                    }
                }
                break;
            case R.id.base_info_lay:
                Intent intent = new Intent(CardInfoActivity.this,
                        CardBaseInfoActivity.class);
                intent.putExtra("senyintcard", card);
                startActivity(intent);
                break;
            // CardContactActivity reads cardId and type from these extras; type decides whether
            // its rows can be edited.
            case R.id.contact_lay:
                Intent intent2 = new Intent(CardInfoActivity.this,
                        CardContactActivity.class);
                intent2.putExtra("cardId", card.cardId);
                intent2.putExtra("name", card.contactUserName);
                intent2.putExtra("phone", card.contactTelephone);
                intent2.putExtra("areaId", card.contactCityParentNo);
                intent2.putExtra("cityId", card.contactCityNo);
                intent2.putExtra("address", card.contactDetailAddress);
                intent2.putExtra("type", card.type);
                startActivity(intent2);
                break;
            case R.id.consult_lay:
                // 关联询问列表
                Intent intent3 = new Intent(CardInfoActivity.this,
                        RelateConsultActivity.class);
                intent3.putExtra("cardId", card.cardId);
                intent3.putExtra("type", 3);
                startActivity(intent3);
                break;
            case R.id.consult_now:
                // Consulting is blocked only for a stopped card. For the name, remarkName takes
                // priority over cardName when it is not blank.
                if (card.cardStatus != 0) {
                    // 立即应用该卡询问
                    Intent intent4 = new Intent(CardInfoActivity.this,
                            CreateInquiryActivity.class);
                    intent4.putExtra("cardId", card.cardId);
                    intent4.putExtra("name",
                            StringUtil.isBlank(card.remarkName) ? card.cardName
                                    : card.remarkName);
                    intent4.putExtra("gender", card.gender);
                    intent4.putExtra("age", card.ageStr);
                    startActivity(intent4);
                }
                break;
            // The title-bar icon set in onCreate opens the action popup.
            case R.id.title_right_view:
                popWindow(v);
                break;
            case R.id.a_upload_ll:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;
            case R.id.camera_bt:
                // camera_bt is the first popup button, and its meaning follows the labels set in
                // popWindow. On a stopped card, type 1 asks to cancel attention in a dialog of
                // type 1, and any other type restarts the card right away under request code 2. On
                // an active card, every branch opens SelectFriendActivity with the card.
                if (card.cardStatus == 0) {
                    if (card.type == 1) {
                        stopDialog(1, R.string.can_not_use_card_after_attention);
                    } else {// 本人SenyintCard点击重启使用
                        updateCardStatus(2, 1);
                    }
                } else if (card.cardStatus == 1) {
                    if (card.type == 1) {
                        Intent intent4 = new Intent(CardInfoActivity.this,
                                SelectFriendActivity.class);
                        intent4.putExtra("senyintcard", card);
                        startActivity(intent4);
                    } else {
                        if (!StringUtil.isBlank(card.toolTip)) {
                            Intent intent5 = new Intent(CardInfoActivity.this,
                                    SelectFriendActivity.class);
                            intent5.putExtra("senyintcard",
                                    card);
                            startActivity(intent5);
                        } else {
                            Intent intent6 = new Intent(CardInfoActivity.this,
                                    SelectFriendActivity.class);
                            intent6.putExtra("senyintcard",
                                    card);
                            startActivity(intent6);
                        }
                    }
                }
                break;
            case R.id.album_bt:
                // album_bt is only visible for an active card. Type 1 gets the cancel-attention
                // dialog; a blank toolTip gets the stop dialog with type 3. With a non-blank
                // toolTip the button is hidden and this case does nothing.
                if (card.cardStatus == 1) {
                    if (card.type == 1) {// 取消关注
                        stopDialog(1, R.string.can_not_use_card_after_attention);
                    } else {
                        if (StringUtil.isBlank(card.toolTip)) {
                            stopDialog(
                                    3,
                                    R.string.can_not_use_card_after_stop);
                        }
                    }
                }
                break;
            case R.id.cancel_bt:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on each call. Labels and visibility are decided by cardStatus and type,
     * for example a stopped type 1 card shows only "cancel attention" and cancel. Clicks on all
     * three buttons go back to onClick.
     */
    private void popWindow(View parent) {
        Logger.logDebug(logTag, "popWindow mPopupWindow=" + mPopupWindow);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.photo_popupwindow, null);
        Button bt1 = (Button) layout.findViewById(R.id.camera_bt);
        Button bt2 = (Button) layout.findViewById(R.id.album_bt);
        Button bt3 = (Button) layout.findViewById(R.id.cancel_bt);
        bt1.setBackgroundResource(R.drawable.button_blue_selector);
        bt2.setBackgroundResource(R.drawable.button_blue_selector);
        if (card.cardStatus == 0) {
            if (card.type == 1) {// 代理商关注
                bt1.setText(R.string.cancel_attention);
            } else {// 本人SenyintCard
                bt1.setText(R.string.restart_use);
            }
            bt2.setVisibility(View.GONE);
            bt1.setVisibility(View.VISIBLE);
        } else if (card.cardStatus == 1) {// 当前使用SenyintCard,弹出分享和停用
            if (card.type == 1) {// 代理商关注
                bt1.setText(R.string.share);
                bt2.setText(R.string.cancel_attention);
                bt2.setVisibility(View.VISIBLE);
            } else if (!StringUtil.isBlank(card.toolTip)) {// 他人代理商SenyintCard
                bt1.setText(R.string.share);
                bt2.setVisibility(View.GONE);
            } else {// 本人SenyintCard
                bt1.setText(R.string.share);
                bt2.setText(R.string.stop_weltanex);
                bt2.setVisibility(View.VISIBLE);
            }
            bt1.setVisibility(View.VISIBLE);
        }
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setBackgroundResource(R.drawable.lightgrey_oval_background);
        bt3.setOnClickListener(this);
        mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The dismiss listener is attached after showing and is handled by a separate listener
        // class given this activity.
        mPopupWindow
                .setOnDismissListener(new CardInfoPopupDismissListener(this));
    }

    /**
     * cardId设置卡状态
     */
    final void updateCardStatus(int requestCode, int op) {
        // op and the request code are independent. The code only selects the onCallback branch, so
        // for example updateCardStatus(2, 1) sends op 1 and lands in case 2.
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("op", op + ""));
        requestParameters.add(new RequestParameter("cardId", card.cardId + ""));
        startHttpRequst("POST", AppConfig.updateCardStatusUrl,
                requestParameters, false, requestCode, true, true);
        // The dialog and popup are dismissed and nulled as soon as the request is sent, so the
        // next use builds fresh ones.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 以op=0提交cardId，成功后关闭页面
     */
    final void cancelCard() {
        // Uses the attention URL instead of the status URL. Request code 1 makes a success finish
        // the activity.
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("op", 0 + ""));
        requestParameters.add(new RequestParameter("cardId", card.cardId + ""));
        startHttpRequst("POST", AppConfig.updateCardAttentionUrl,
                requestParameters, false, 1, true, true);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Reuses one Dialog instance but inflates a new view on every call. The confirm button's
     * listener carries type so it can tell which action was confirmed. A null card is only logged
     * here, not handled.
     */
    public void stopDialog(int type, int promptId) {
        if (card == null) {
            Logger.logDebug(logTag, "mCard = " + card);
        }
        // The dialog is created once and kept until updateCardStatus or cancelCard clears the
        // field.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.weltanexCommonDialog);
        }
        View view = getLayoutInflater().inflate(R.layout.prompt_share_to, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.ok).setOnClickListener(
                new CardInfoOptionListener(this, type));
        view.findViewById(R.id.cancel).setOnClickListener(
                new CardInfoDismissListener(this));
        dialog.setOnDismissListener(new CardInfoDialogDismissListener(this));
        TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
        titleText.setText(promptId);
        dialog.setContentView(view, layoutParams);
        // Outside touches do not close the dialog, so it is closed through its ok and cancel
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
