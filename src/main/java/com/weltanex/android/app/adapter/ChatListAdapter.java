/*
 * Builds each row of a chat conversation list from a ChatInfo entry, choosing between a message
 * bubble (types 0, 1, 2 and 6), three prompt styles and an optional time header. Bubbles go in the
 * own-message layout for the current user's messages and in the sender layout otherwise. The
 * sender layout varies with the sender's role, the viewer's myRole code in inquiryJson and the
 * multiSelect flag. Rows reuse recycled views through the ViewHolder kept in the view tag, so the
 * branches reset the visibility and listeners they rely on. Loading of pictures, voice and missing
 * profile data is handed to callback.onClick with a numeric action code, and the small listener
 * classes report taps and long presses through the same callback.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.ChatPersonInfo;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

/**
 * 聊天
 */
public final class ChatListAdapter extends ChatAdapter {
	
	/**
	 * Stores the context used to inflate rows and read resources. getView also reads chatInfos
	 * and, for bubble rows, inquiryJson.content, so these must be set before the list is shown.
	 */
	public ChatListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the row for position. On first use it inflates chat_list_item and caches its child
	 * views in a ViewHolder; recycled views reuse that holder. A recycled view keeps whatever
	 * state the previous row left, so each branch below hides or clears the parts it does not use.
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, null);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.chat_time);
			viewHolder.fromNameView = (TextView) convertView.findViewById(R.id.from_name);
			viewHolder.fromSoundView = (TextView) convertView.findViewById(R.id.from_sound);
			viewHolder.fromTextView = (TextView) convertView.findViewById(R.id.from_txt);
			viewHolder.paymentCountView = (TextView) convertView.findViewById(R.id.payment_count);
			viewHolder.toCountView = (TextView) convertView.findViewById(R.id.to_count);
			viewHolder.paymentButton = (TextView) convertView.findViewById(R.id.paymentBtn);
			viewHolder.paymentAnswerView = (TextView) convertView.findViewById(R.id.payment_anwser);
			viewHolder.toSoundView = (TextView) convertView.findViewById(R.id.to_sound);
			viewHolder.toTextView = (TextView) convertView.findViewById(R.id.to_txt);
			viewHolder.promptOvalView = (TextView) convertView.findViewById(R.id.prompt_oval);
			viewHolder.promptRoundView = (TextView) convertView.findViewById(R.id.prompt_round);
			viewHolder.toPicBgView = (View) convertView.findViewById(R.id.to_pic_bg);
			viewHolder.fromPicBgView = (View) convertView.findViewById(R.id.from_pic_bg);
			viewHolder.chatLayView = (View) convertView.findViewById(R.id.chat_lay);
			viewHolder.fromLayView = (View) convertView.findViewById(R.id.from_lay);
			viewHolder.fromContentView = (View) convertView.findViewById(R.id.from_content);
			viewHolder.toLayView = (View) convertView.findViewById(R.id.to_lay);
			viewHolder.toContentView = (View) convertView.findViewById(R.id.to_content);
			viewHolder.paymentLayView = (View) convertView.findViewById(R.id.payment_lay);
			viewHolder.toRoleIcon = (ImageView) convertView.findViewById(R.id.to_role);
			viewHolder.fromRoleIcon = (ImageView) convertView.findViewById(R.id.from_role);
			viewHolder.fromHeadIcon = (ImageView) convertView.findViewById(R.id.from_head);
			viewHolder.sameCityIcon = (ImageView) convertView.findViewById(R.id.same_city);
			viewHolder.fromPicIcon = (ImageView) convertView.findViewById(R.id.from_pic);
			viewHolder.toHeadIcon = (ImageView) convertView.findViewById(R.id.to_head);
			viewHolder.toPicIcon = (ImageView) convertView.findViewById(R.id.to_pic);
			viewHolder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.send_error);
			viewHolder.sendingView = (View) convertView.findViewById(R.id.sending);
			viewHolder.fromPaidLayView = (View) convertView.findViewById(R.id.from_paid_lay);
			viewHolder.toPaidLayView = (View) convertView.findViewById(R.id.to_paid_lay);
			viewHolder.fromPaidConView = (TextView) convertView.findViewById(R.id.from_paid_con);
			viewHolder.toPaidConView = (TextView) convertView.findViewById(R.id.to_paid_con);
			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// lookup for recycled rows.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ChatInfo chat = chatInfos.get(position);

		// Text (0), picture (1), voice (2) and paid content (6) get a bubble; other types go to
		// the prompt branches below.
		if(chat.msg_type == 0 || chat.msg_type == 1 
				|| chat.msg_type == 2 || chat.msg_type == 6) {
			// 文字,图片，语音,付费信息
			viewHolder.chatLayView.setVisibility(View.VISIBLE);
			viewHolder.promptOvalView.setVisibility(View.GONE);
			viewHolder.promptRoundView.setVisibility(View.GONE);
			// A message counts as the user's own only outside multi-select. In multi-select mode
			// even own messages are drawn in the sender layout and follow the sender-side rules.
			if(chat.uid == ImConfiguration.uid && !multiSelect){
				// 自己
				viewHolder.fromLayView.setVisibility(View.GONE);
				viewHolder.toLayView.setVisibility(View.VISIBLE);
				ChatPersonInfo toUserInfo = ChatDataManager.getPersonInfo(inquiryJson, chat.uid);
				// A missing uid (zero or negative) is replaced with the uid saved in preferences,
				// and action code 8 is sent to the callback with a null view.
				if(toUserInfo.uid <=0 ){
					toUserInfo.uid = SharePreferencesUtil.getUid(context);
					if(callback != null){
						callback.onClick(null, position, 8);
					}
				}
				Logger.logDebug(logTag, "-------chat" + chat.toString());
				// 显示头像是否为医生或者患者
				viewHolder.toHeadIcon.setOnClickListener(null);
				if(ChatDataManager.isDoctorRole(chat.role)) {
					viewHolder.toHeadIcon.setImageResource(R.drawable.medical_60);
					viewHolder.toHeadIcon.setOnClickListener(new ToHeadClickListener(this, position));
				} else {
					viewHolder.toHeadIcon.setImageResource(R.drawable.user_60);
				}
				// 现实头像
				if(!StringUtil.isBlank(toUserInfo.headUrl)) {
					String url = AppConfig.fileDownloadUrl + toUserInfo.headUrl + "/thum";
					ImageLoader.displayImageResized(viewHolder.toHeadIcon, url, viewHolder.toHeadIcon.getMeasuredWidth(), viewHolder.toHeadIcon.getMeasuredHeight(), false);
				}
				// All four content variants are hidden first, then the type switch turns on only
				// the one this message needs.
				viewHolder.toPaidLayView.setVisibility(View.GONE);
				viewHolder.toContentView.setVisibility(View.GONE);
				viewHolder.toPicIcon.setVisibility(View.GONE);
				viewHolder.toPicBgView.setVisibility(View.GONE);
				if(chat.msg_type == 0) {// 0 文字
					viewHolder.toContentView.setVisibility(View.VISIBLE);
					viewHolder.toSoundView.setVisibility(View.GONE);
					viewHolder.toTextView.setVisibility(View.VISIBLE);
					viewHolder.toTextView.setText(chat.message);
					viewHolder.toTextView.setTextAppearance(context, R.style.textStyle_white_15);
				} else if(chat.msg_type == 2) {// 2 语音
					viewHolder.toContentView.setVisibility(View.VISIBLE);
					viewHolder.toSoundView.setVisibility(View.VISIBLE);
					// Nothing is loaded here. When file_url is non-blank, the sound view and
					// position are passed to the callback with action code 6.
					if(!StringUtil.isBlank(chat.file_url) && callback != null) {
						callback.onClick(viewHolder.toSoundView, position, 6);
					}
					viewHolder.toSoundView.setOnClickListener(new ToSoundClickListener(this, position));
					viewHolder.toTextView.setVisibility(View.VISIBLE);
					if(soundToTextEnabled) {
						viewHolder.toTextView.setText(context.getResources().getString(R.string.kedaxunfei) + (StringUtil.isBlank(chat.message) ? "" : chat.message));//科大讯飞
						viewHolder.toTextView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.toTextView.setVisibility(View.GONE);
					}
					viewHolder.toTextView.setTextAppearance(context, R.style.textStyle_white_13);
					// width_height is printed with a trailing double quote, so 12 displays as 12".
					viewHolder.toSoundView.setText(chat.width_height + "\"");
				} else if(chat.msg_type == 1) {//1 图片
					viewHolder.toPicIcon.setVisibility(View.VISIBLE);
					viewHolder.toPicBgView.setVisibility(View.VISIBLE);
					viewHolder.toSoundView.setVisibility(View.GONE);
					viewHolder.toTextView.setVisibility(View.GONE);
					// The empty tag and the default image clear the picture a recycled row may
					// still show before the view is passed to the callback with action code 5.
					viewHolder.toPicIcon.setTag("");
					viewHolder.toPicIcon.setImageResource(R.drawable.chat_default_right_bg);
					if(!StringUtil.isBlank(chat.file_url) && callback != null) {
						callback.onClick(viewHolder.toPicIcon, position, 5);
					}
					// Own pictures use the same FromPicClickListener (action code 1) as pictures
					// from others.
					viewHolder.toPicIcon.setOnClickListener(new FromPicClickListener(this, position));
				} else if(chat.msg_type == 6) {//6 付费消息
					// 付费消息
					viewHolder.toPaidLayView.setVisibility(View.VISIBLE);
					viewHolder.toPaidConView.setText(chat.message);
				}
				// 错误信息
				viewHolder.sendErrorIcon.setVisibility(View.GONE);
				viewHolder.sendingView.setVisibility(View.GONE);
				if(chat.status == 4) {
					viewHolder.sendErrorIcon.setVisibility(View.VISIBLE);
				} else if(chat.status == 5
						|| chat.status == 2) {// 等待消息发送状态
					viewHolder.sendingView.setVisibility(View.VISIBLE);
				} 
				viewHolder.toCountView.setVisibility(View.GONE);
				// 判断是否受限
				if(ChatDataManager.isDoctorRole(Integer.valueOf(inquiryJson.content.myRole.substring(inquiryJson.content.myRole.length() - 1))) && chat.free == 0 && sendEnabled 
						&& !loadingMore && autoScroll) {
					Logger.logDebug(logTag, "---chat.count=" + chat.count);
					// A count of 1 to 4 shows 5 minus the count, so 3 shows 2. A count of 5 or
					// more shows 0, and a count of 0 or less keeps the hint hidden.
					if(chat.count > 0) {
						String content = "";
						if(chat.count < 5) {
							content = String.format(context.getResources().getString(R.string.redmain_count) , 5 - chat.count);
						} else {
							content = String.format(context.getResources().getString(R.string.redmain_count) , 0);
						}
						SpannableStringBuilder builder = new SpannableStringBuilder(content);
						// Colours the characters at indices 3 and 4 of the formatted redmain_count
						// text red. If the formatted text is shorter than five characters, setSpan
						// throws.
						builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.background_color_red)), 3, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						viewHolder.toCountView.setText(builder);
						viewHolder.toCountView.setVisibility(View.VISIBLE);
					}
				}
				viewHolder.toRoleIcon.setVisibility(View.GONE);
			} else {// 他人
				ChatPersonInfo fromUserInfo = ChatDataManager.getPersonInfo(inquiryJson, chat.uid);
				// 角色信息为空，获取最新数据
				if ((StringUtil.isBlank(fromUserInfo.name) || StringUtil.isBlank(fromUserInfo.headUrl)
					&& ChatDataManager.isDoctorRole(chat.role)) && callback != null) {
					callback.onClick(null, position, 8);
				}
				if(ChatDataManager.isDoctorRole(chat.role)) {
					viewHolder.fromHeadIcon.setImageResource(R.drawable.medical_60);
				} else {
					viewHolder.fromHeadIcon.setImageResource(R.drawable.user_60);
				}
				viewHolder.fromHeadIcon.setTag("");
				if(!StringUtil.isBlank(fromUserInfo.headUrl)) {
					// Outside multi-select the avatar loads whenever headUrl is set. Inside
					// multi-select it loads only when myRole passes isClientCode, though
					// doctor-role senders are reloaded further down.
					if (!multiSelect || (multiSelect && ChatDataManager.isClientCode(inquiryJson.content.myRole))) {
						String url = AppConfig.fileDownloadUrl + fromUserInfo.headUrl + "/thum";
						ImageLoader.displayImageResized(viewHolder.fromHeadIcon, url, viewHolder.fromHeadIcon.getMeasuredWidth(), viewHolder.fromHeadIcon.getMeasuredHeight(), true);
					}
				}
				// 医生或者患者
				// 屏蔽付费条
				viewHolder.paymentLayView.setVisibility(View.GONE);
				viewHolder.fromLayView.setVisibility(View.VISIBLE);
				viewHolder.toLayView.setVisibility(View.GONE);
				viewHolder.fromRoleIcon.setVisibility(View.GONE);
				viewHolder.sameCityIcon.setVisibility(View.GONE);
				if(ChatDataManager.isDoctorRole(chat.role)) {// 医生信息
					// In multi-select the doctor avatar is loaded whatever the viewer's role code
					// is.
					if(multiSelect){
						// 多选模式下 刷新头像
						String url = AppConfig.fileDownloadUrl + fromUserInfo.headUrl + "/thum";
						ImageLoader.displayImageResized(viewHolder.fromHeadIcon, url, viewHolder.fromHeadIcon.getMeasuredWidth(), viewHolder.fromHeadIcon.getMeasuredHeight(), true);
					}
					viewHolder.fromNameView.setText(fromUserInfo.name == null ? "" : fromUserInfo.name);
					viewHolder.fromNameView.setVisibility(View.VISIBLE);
					viewHolder.fromRoleIcon.setVisibility(View.VISIBLE);
					// A profile status of 1 or 2 shows the icon for chat.role 1 to 5; any other
					// status shows the lock icon.
					if((fromUserInfo.status == 1
							|| fromUserInfo.status == 2)) {
						// 按角色显示图标：1-5
						if(chat.role == 1) {
							viewHolder.fromRoleIcon.setImageResource(R.drawable.role_list_1);
						} else if(chat.role == 2) {
							viewHolder.fromRoleIcon.setImageResource(R.drawable.role_list_2);
						} else if(chat.role == 3) {
							viewHolder.fromRoleIcon.setImageResource(R.drawable.role_list_3);
						} else if(chat.role == 4) {
							viewHolder.fromRoleIcon.setImageResource(R.drawable.role_list_4);
						} else if(chat.role == 5) {
							viewHolder.fromRoleIcon.setImageResource(R.drawable.role_list_5);
						} 
					} else {
						// 显示加锁状态
						viewHolder.fromRoleIcon.setImageResource(R.drawable.lock_84);
					}
					viewHolder.fromHeadIcon.setOnClickListener(new FromHeadClickListener(this, position));
					// The same-city badge needs sameCity equal to 1 and an inquiryType other than
					// 3.
					if (fromUserInfo.sameCity == 1 && inquiryJson.content.inquiryType != 3) {
						viewHolder.sameCityIcon.setVisibility(View.VISIBLE);
					} else {
						viewHolder.sameCityIcon.setVisibility(View.GONE);
					}
					// 判断是否受限
					if (chat.free == 0 && sendEnabled && !ChatDataManager.isOtherRoleCode(inquiryJson.content.myRole) && !multiSelect && !loadingMore) {
						viewHolder.paymentAnswerView.setVisibility(View.VISIBLE);
						// Role 5 with a count of 0 hides the counter. Otherwise, a count below 5
						// with auto-scroll on shows 5 minus the count (a count of 1 shows 4), and
						// anything else hides it.
						if(chat.role == 5
							&& chat.count == 0) {
							viewHolder.paymentCountView.setVisibility(View.GONE);
						} else if(chat.count < 5 && autoScroll) {
							// 回复限制5条
							String content = String.format(context.getResources().getString(R.string.redmain_count_payment) , 5 - chat.count);
							SpannableStringBuilder builder = new SpannableStringBuilder(content);
							// The red span here covers indices 5 and 6 of the formatted
							// redmain_count_payment text, a different offset from the own-side
							// hint.
							builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.background_color_red)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							viewHolder.paymentCountView.setText(builder);
							viewHolder.paymentCountView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.paymentCountView.setVisibility(View.GONE);
						}
						viewHolder.paymentButton.setVisibility(View.VISIBLE);
						viewHolder.paymentButton.setOnClickListener(new PaymentButtonClickListener(this, position));
						viewHolder.paymentLayView.setVisibility(View.VISIBLE);
						// addRule replaces the BELOW anchor each time, so a recycled row does not
						// keep an old anchor. The bar sits under the picture for type 1 and under
						// the text or voice content otherwise.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.paymentLayView.getLayoutParams();
						// 设置付费条位置
						if(chat.msg_type == 1) {
							params.addRule(RelativeLayout.BELOW, viewHolder.fromPicIcon.getId());
						} else {
							params.addRule(RelativeLayout.BELOW, viewHolder.fromContentView.getId());
						}
						viewHolder.paymentLayView.setLayoutParams(params);
					} else {
						viewHolder.paymentLayView.setVisibility(View.GONE);
					}
					// 回复字体颜色
					if(chat.free == 1) {
						viewHolder.fromNameView.setTextColor(context.getResources().getColor(R.color.background_color_lightyellow));
					} else {
						viewHolder.fromNameView.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
					}
				} else {// 患者信息
					 // 患者名字显示
					viewHolder.fromNameView.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
					// In multi-select, viewers whose myRole fails isClientCode see no name or
					// badge for non-doctor senders.
					if(multiSelect && !ChatDataManager.isClientCode(inquiryJson.content.myRole)) {
						viewHolder.fromNameView.setVisibility(View.GONE);
						viewHolder.sameCityIcon.setVisibility(View.GONE);
					} else {
						// A non-blank remarkName takes precedence over name, and a null name shows
						// as empty text.
						if (StringUtil.isBlank(fromUserInfo.remarkName)) {
							viewHolder.fromNameView.setText(fromUserInfo.name == null ? "" : fromUserInfo.name + "");
						} else {
							viewHolder.fromNameView.setText(fromUserInfo.remarkName + "");
						}
						viewHolder.fromNameView.setVisibility(View.VISIBLE);
					}
					// 状态不为1且非多选时显示加锁图标
					if(fromUserInfo.status == 1
							|| multiSelect) {
						viewHolder.fromRoleIcon.setVisibility(View.GONE);
					} else {
						viewHolder.fromRoleIcon.setImageResource(R.drawable.lock_84);
						viewHolder.fromRoleIcon.setVisibility(View.VISIBLE);
					}
					// Non-doctor avatars are not clickable.
					viewHolder.fromHeadIcon.setOnClickListener(null);
				}
				// The sender-side content views and the paid-layout listener are reset so that
				// only the branch for this message type turns them back on.
				viewHolder.fromLayView.setFocusableInTouchMode(true);
				viewHolder.fromTextView.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
				viewHolder.fromPicIcon.setVisibility(View.GONE);
				viewHolder.fromPicBgView.setVisibility(View.GONE);
				viewHolder.fromContentView.setVisibility(View.GONE);
				viewHolder.fromPaidLayView.setVisibility(View.GONE);
				viewHolder.fromPaidLayView.setOnClickListener(null);
				// 0 文字
				// 2 语音
				// 1 图片
				// 6 付费消息
				if(chat.msg_type == 0) {// 0 文字
					viewHolder.fromContentView.setVisibility(View.VISIBLE);
					viewHolder.fromSoundView.setVisibility(View.GONE);
					viewHolder.fromTextView.setTextAppearance(context, R.style.textStyle_lightblack_15);
					viewHolder.fromTextView.setVisibility(View.VISIBLE);
					viewHolder.fromTextView.setText(chat.message);
				} else if (chat.msg_type == 2) { // 2 语音
					// In multi-select, when myRole fails isClientCode, voice from a non-doctor
					// sender is replaced by a grey no_see_sound notice. No click listener or
					// callback is attached, and the transcription line is shown whatever
					// soundToTextEnabled is.
					if (multiSelect && !ChatDataManager.isDoctorRole(chat.role) && !ChatDataManager.isClientCode(inquiryJson.content.myRole)) {
						viewHolder.fromSoundView.setOnClickListener(null);
						viewHolder.fromSoundView.setVisibility(View.VISIBLE);
						viewHolder.fromContentView.setVisibility(View.VISIBLE);
						viewHolder.fromTextView.setVisibility(View.VISIBLE);
						// Removing the compound drawable clears the voice icon a recycled row may
						// still carry.
						viewHolder.fromSoundView.setCompoundDrawables(null, null, null, null);
						viewHolder.fromSoundView.setTextColor(context.getResources().getColor(R.color.background_color_gray));
						viewHolder.fromSoundView.setText(R.string.no_see_sound);
						viewHolder.fromTextView.setTextAppearance(context, R.style.textStyle_deepgray_13);
						viewHolder.fromTextView.setText(context.getResources().getString(R.string.kedaxunfei) + (StringUtil.isBlank(chat.message) ? "" : chat.message));
					} else {
						viewHolder.fromContentView.setVisibility(View.VISIBLE);
						viewHolder.fromSoundView.setVisibility(View.VISIBLE);
						if(!StringUtil.isBlank(chat.file_url) && callback != null) {
							callback.onClick(viewHolder.fromSoundView, position, 6);
						}
						viewHolder.fromSoundView.setOnClickListener(new FromSoundClickListener(this, position));
						viewHolder.fromTextView.setVisibility(View.VISIBLE);
						if(soundToTextEnabled) {
							viewHolder.fromTextView.setText(context.getResources().getString(R.string.kedaxunfei) + (StringUtil.isBlank(chat.message) ? "" : chat.message));//科大讯飞
							viewHolder.fromTextView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.fromTextView.setVisibility(View.GONE);
						}
						viewHolder.fromTextView.setTextAppearance(context,  R.style.textStyle_deepgray_13);
						// setCompoundDrawables draws with the drawable's existing bounds, so the
						// bounds are set to its minimum size first; without them the icon would
						// have no size.
						Drawable drawable = context.getResources().getDrawable(R.drawable.voice_left_3);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						viewHolder.fromSoundView.setCompoundDrawables(drawable, null, null, null);
						viewHolder.fromSoundView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
						viewHolder.fromSoundView.setText(chat.width_height + "\"");
					}
				} else if(chat.msg_type == 1) {// 1 图片
					// This uses the same masking rule as voice: a grey no_see_picture notice
					// replaces the picture, and no listener or callback is attached.
					if (multiSelect && !ChatDataManager.isDoctorRole(chat.role) && !ChatDataManager.isClientCode(inquiryJson.content.myRole)) {
						viewHolder.fromSoundView.setVisibility(View.GONE);
						viewHolder.fromPicIcon.setOnClickListener(null);
						viewHolder.fromContentView.setVisibility(View.VISIBLE);
						viewHolder.fromTextView.setVisibility(View.VISIBLE);
						viewHolder.fromTextView.setTextColor(context.getResources().getColor(R.color.background_color_gray));
						viewHolder.fromTextView.setText(R.string.no_see_picture);
					} else {
						viewHolder.fromPicIcon.setVisibility(View.VISIBLE);
						viewHolder.fromPicBgView.setVisibility(View.VISIBLE);
						viewHolder.fromContentView.setVisibility(View.GONE);
						viewHolder.fromSoundView.setVisibility(View.GONE);
						viewHolder.fromTextView.setVisibility(View.GONE);
						viewHolder.fromPicIcon.setTag("");
						viewHolder.fromPicIcon.setImageResource(R.drawable.chat_default_left_bg);
						if(!StringUtil.isBlank(chat.file_url) && callback != null) {
							callback.onClick(viewHolder.fromPicIcon, position, 5);
						}
						viewHolder.fromPicIcon.setOnClickListener(new FromPicClickListener(this, position));
					}
				} else if(chat.msg_type ==  6) {// 6 付费消息
					// 付费消息
					viewHolder.fromPaidLayView.setVisibility(View.VISIBLE);
					viewHolder.fromPaidConView.setText(chat.message);
					// Only viewers whose myRole passes isRole1000Or1099 can tap paid content,
					// which sends action code 7.
					if(ChatDataManager.isRole1000Or1099(inquiryJson.content.myRole)) {
						viewHolder.fromPaidLayView.setOnClickListener(new PaidInfoClickListener(this, position));
					}
				}
			}
		} else if (chat.msg_type == 10 || chat.msg_type == 13) {
			// （10）（13）椭圆提示
			viewHolder.chatLayView.setVisibility(View.GONE);
			viewHolder.fromLayView.setVisibility(View.GONE);
			viewHolder.toLayView.setVisibility(View.GONE);
			viewHolder.promptOvalView.setVisibility(View.VISIBLE);
			viewHolder.promptRoundView.setVisibility(View.GONE);
			viewHolder.promptOvalView.setText(chat.message);
		} else if (chat.msg_type == 11 || chat.msg_type == 14) {
			// （11）（14）灰色圆角提示
			viewHolder.chatLayView.setVisibility(View.GONE);
			viewHolder.fromLayView.setVisibility(View.GONE);
			viewHolder.toLayView.setVisibility(View.GONE);
			viewHolder.promptOvalView.setVisibility(View.GONE);
			viewHolder.promptRoundView.setVisibility(View.VISIBLE);
			// The background is set on every bind because grey (11, 14) and blue (12) rows share
			// promptRoundView.
			viewHolder.promptRoundView.setBackgroundResource(R.drawable.greylight_round_rectangle_background);
			viewHolder.promptRoundView.setText(chat.message);
		} else if (chat.msg_type == 12) {
			// （12）蓝色圆角提示
			viewHolder.chatLayView.setVisibility(View.GONE);
			viewHolder.fromLayView.setVisibility(View.GONE);
			viewHolder.toLayView.setVisibility(View.GONE);
			viewHolder.promptOvalView.setVisibility(View.GONE);
			viewHolder.promptRoundView.setVisibility(View.VISIBLE);
			viewHolder.promptRoundView.setBackgroundResource(R.drawable.blue_round_rectangle_background);
			viewHolder.promptRoundView.setText(chat.message);
		}
		// 聊天时间
		if (chat.msg_type == 13 || chat.msg_type == 11) {
			viewHolder.timeView.setVisibility(View.GONE);
		} else if(position > 0) {
			// 与上一条消息求时间差，如果两条消息时间差时间超过10分钟
			// 则显示当前消息的时间（为聊天框上面的时间显示）
			if (DateUtil.getMinutesBetween(chatInfos.get(position - 1).date, chat.date) > 10) {
				viewHolder.timeView.setText(DateUtil.formatTimestamp(chat.date, DateUtil.datePatterns[6]));
				viewHolder.timeView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.timeView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.timeView.setText(DateUtil.formatTimestamp(chat.date, DateUtil.datePatterns[6]));
			viewHolder.timeView.setVisibility(View.VISIBLE);
		}

		// Long-press listeners are set only for types 0, 1 and 2. Other types clear them so a
		// recycled row does not keep a listener bound to an old ChatInfo and position.
		if(chat.msg_type == 0 
				|| chat.msg_type == 1
				|| chat.msg_type == 2) {
			viewHolder.toTextView.setOnLongClickListener(new ItemLongClickListener(this, chat, position));
			viewHolder.fromTextView.setOnLongClickListener(new FromTextLongClickListener(this, chat, position));
		} else {
			viewHolder.toTextView.setOnLongClickListener(null);
			viewHolder.fromTextView.setOnLongClickListener(null);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById. The "to" views belong to the
	 * own-message layout and the "from" views to the sender layout; getView fills them once per
	 * inflated row.
	 */
	public static final class ViewHolder {
		public View chatLayView = null;
		public View fromLayView = null;
		public View fromContentView = null;
		public View toLayView = null;
		public View toContentView = null;
		public View paymentLayView = null;
		
		public TextView promptOvalView = null;
		public TextView promptRoundView = null;
		public ImageView sameCityIcon = null;
		public TextView fromNameView = null;
		public ImageView fromRoleIcon = null;
		public ImageView fromPicIcon = null;
		public View fromPicBgView = null;
		public ImageView fromHeadIcon = null;
		public TextView fromTextView = null;
		public TextView fromSoundView = null;
		public ImageView toRoleIcon = null;
		public ImageView toPicIcon = null;
		public View toPicBgView = null;
		public TextView toTextView = null;
		public TextView toSoundView = null;
		public ImageView sendErrorIcon = null;
		public View sendingView = null;
		public TextView toCountView = null;
		public TextView paymentCountView = null;
		public TextView paymentAnswerView = null;
		public TextView paymentButton = null;
		public View fromPaidLayView = null;
		public View toPaidLayView = null;
		public TextView fromPaidConView = null;
		public TextView toPaidConView = null;
		public ImageView toHeadIcon = null;
		public TextView timeView = null;
	}

}
