/*
 * Feeds a list widget with message rows built from a list of MessageUser records, choosing a row
 * layout and a binding style by each record's msgHeader value. Callers hand in or append the list
 * through the constructor, setMessages and addMessages; getCount and getItem read it, and getView
 * inflates a layout, fills a ViewHolder for it, then binds text, avatar, lock icon, colored spans
 * and click listeners. The click listeners receive the adapter itself along with the message, the
 * position or the holder. The public msgType field carries the header of the row bound most
 * recently, and roleNames turns a role id into a label placed after nicknames.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are built fresh on each getView call: the holder is neither stored as a view tag nor looked
 * up from convertView, so convertView is replaced for every header the first pass knows.
 */
public final class MessageAdapter2 extends BaseAdapter {

	public Context context;// 运行上下文
	public List<MessageUser> messages;// 信息集合
	/**
	 * Each listener stays null until its setter is called.
	 */
	ItemClickListener itemClickListener;
	ActionListener actionListener;
	SelectListener selectListener;
	/**
	 * Looked up as roleNames[fromRoleId - 1], so role ids 1 to 5 map to indexes 0 to 4, and an id
	 * of 0 or below gives an empty role string instead. Example: fromRoleId 3 gives roleNames[2].
	 */
	private String[] roleNames = { "医生", "影像师", "药剂师", "检验师", "护士" };
	/**
	 * Overwritten at the start of each getView with that row's msgHeader, so after a pass it holds
	 * the header of the last row bound, not of any particular row.
	 */
	public int msgType;

	/**
	 * Stores the given list itself, so a later addMessages appends into the caller's list.
	 */
	public MessageAdapter2(Context context, ArrayList<MessageUser> messages) {
		this.context = context;
		this.messages = messages;
	}

	public final void setItemClickListener(ItemClickListener ic) {
		itemClickListener = ic;
	}

	public final void setActionListener(ActionListener ac) {
		actionListener = ac;
	}

	public final void setSelectListener(SelectListener tl) {
		selectListener = tl;
	}

	/**
	 * Replaces the list reference without notifying the widget; like addMessages, the caller must
	 * call notifyDataSetChanged for the rows to redraw.
	 */
	public final void setMessages(List<MessageUser> messages) {
		this.messages = messages;
	}

	/**
	 * Appends to the list already held, first creating an empty ArrayList when none is held, so it
	 * also works before any list was set.
	 */
	public final void addMessages(List<MessageUser> messages) {
		if (this.messages == null) {
			this.messages = new ArrayList<MessageUser>();
		}
		this.messages.addAll(messages);
	}

	/**
	 * Treats a null list and an empty one alike, reporting 0 rows.
	 */
	public final int getCount() {
		if (messages != null && messages.size() > 0) {
			return messages.size();
		}
		return 0;
	}

	/**
	 * Returns null for a null or empty list; otherwise it returns the element at position.
	 */
	public final Object getItem(int position) {
		if (messages != null && messages.size() > 0) {
			return messages.get(position);
		}
		return null;
	}

	/**
	 * The id is just the position, so ids are not tied to a message once setMessages swaps the
	 * list.
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Works in two passes over the header value. The first pass inflates a layout and fills only
	 * the holder fields that layout has; the second binds the data. Both passes must cover the
	 * same header values, or binding touches a holder field that was never filled. A header
	 * outside every group inflates nothing and returns convertView as passed in, or an empty view
	 * when none was passed.
	 */
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder on every call, filled only for this row's layout and not kept with the
		// view.
		ViewHolder holder = new ViewHolder();
		// Both passes below branch on this shared field, so it is set before either of them runs.
		msgType = messages.get(position).msgHeader;
		// Header 1008 inflates message_1008 and is the only branch that fills evaText and
		// priceText.
		if (msgType == 1008) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1008, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.message_nickname);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.evaText = (TextView) convertView
					.findViewById(R.id.message_eva);
			holder.inquiryView = convertView
					.findViewById(R.id.message_inquiry_view);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.message_price);
			holder.topicText = (TextView) convertView
					.findViewById(R.id.message_topic);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.genderText = (TextView) convertView
					.findViewById(R.id.message_gender);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.message_age);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phone);
		} else if (msgType == 1007) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1007, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.message_nickname);
			holder.inquiryTypeText = (TextView) convertView
					.findViewById(R.id.message_inquirytype);
			holder.inquiryView = convertView
					.findViewById(R.id.message_inquiry_view);
			holder.topicText = (TextView) convertView
					.findViewById(R.id.message_topic);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.genderText = (TextView) convertView
					.findViewById(R.id.message_gender);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.message_age);
			holder.bottomText = (TextView) convertView
					.findViewById(R.id.message_1007_bottom);
		} else if (msgType == 1006) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1006, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.message_nickname);
			holder.inquiryTypeText = (TextView) convertView
					.findViewById(R.id.message_inquirytype);
			holder.inquiryView = convertView
					.findViewById(R.id.message_inquiry_view);
			holder.topicText = (TextView) convertView
					.findViewById(R.id.message_topic);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.genderText = (TextView) convertView
					.findViewById(R.id.message_gender);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.message_age);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.message_status);
		} else if (msgType == 1010) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1010, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phone);
		} else if (msgType == 1011 || msgType == 1012 || msgType == 1014
				|| msgType == 1016 || msgType == 1017) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1011, null);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.message_header);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headView = convertView.findViewById(R.id.head_view);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.inquiryView = convertView
					.findViewById(R.id.message_cinyiinquiry_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.summary);
		} else if (msgType == 1013 || msgType == 1015) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1013, null);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.message_header);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.bottomText = (TextView) convertView
					.findViewById(R.id.message_content_bootom);
			holder.inquiryView = convertView
					.findViewById(R.id.message_cinyiinquiry_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.summary);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.message_yes);
			holder.noText = (TextView) convertView
					.findViewById(R.id.message_no);
		} else if (msgType == 1018 || msgType == 1019) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_1018, null);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.message_header);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.contentBottomText = (TextView) convertView
					.findViewById(R.id.message_content_bottom);
			holder.cardView = convertView
					.findViewById(R.id.message_card_view);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.genderImage = (ImageView) convertView
					.findViewById(R.id.message_genderimg);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.message_age);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.phone);
		}
		final MessageUser message = messages.get(position);
		// Second pass: each branch binds only the holder fields its first-pass branch filled.
		if (msgType == 1008) {
			// msgTime is read as epoch milliseconds through Date(long) and shown with the pattern
			// yyyy-MM-dd HH:mm.
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int roleType = message.fromRoleId;
			int lock = message.status;
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			// The role-based default avatar is set first, so a blank URL keeps it; otherwise the
			// image is loaded from AppConfig.fileDownloadUrl plus the URL plus "/press", sized to
			// the view's measured size.
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			// A status of 1 hides the lock icon; any other value shows it and passes that value on
			// to setLockImage.
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			holder.nicknameText.setText(message.fromNickName);
			holder.contentText.setText(message.msgContent);
			holder.evaText.setText(context.getResources().getString(
					R.string.message_1008_eva, message.score));
			holder.priceText.setText(context.getResources().getString(
					R.string.message_1008_eva_income, message.income));
			// 1008, 1007 and 1006 each bind a different listener class to inquiryView, and each
			// gets the adapter and the message.
			holder.inquiryView
					.setOnClickListener(new InquiryChatClickListener2(this,
							message));
			holder.topicText.setText(message.topic);
			holder.nameText.setText(message.name);
			// Any gender other than 1, including 0, shows the woman string.
			if (message.gender == 1) {
				holder.genderText.setText(R.string.man);
			} else {
				holder.genderText.setText(R.string.woman);
			}
			holder.ageText.setText(message.age);
			// This listener gets the holder rather than the message, so it reaches this row's
			// views.
			holder.phoneText.setOnClickListener(new PhoneClickListener(this,
					holder));
		} else if (msgType == 1007) {
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int roleType = message.fromRoleId;
			int lock = message.status;
			// inquiryType 0 and 1 set the same string and 3 sets the offline one; any other value
			// leaves the layout's own text in place.
			switch (message.inquiryType) {
			case 0:
				holder.inquiryTypeText
						.setText(R.string.message_1007_header_bottom);
				break;
			case 1:
				holder.inquiryTypeText
						.setText(R.string.message_1007_header_bottom);
				break;
			case 3:
				holder.inquiryTypeText
						.setText(R.string.message_1007_header_offline);
				break;
			}
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			holder.nicknameText.setText(message.fromNickName);
			holder.inquiryView
					.setOnClickListener(new InquiryChatLinkListener(this,
							message));
			holder.topicText.setText(message.topic);
			holder.nameText.setText(message.name);
			if (message.gender == 1) {
				holder.genderText.setText(R.string.man);
			} else {
				holder.genderText.setText(R.string.woman);
			}
			holder.ageText.setText(message.age);
			// Rebuilds the layout's existing bottom text with a MedicalRuleSpan from character 24
			// to its end, so that text must hold at least 24 characters or setSpan throws.
			SpannableString msp = new SpannableString(holder.bottomText
					.getText());
			int length = holder.bottomText.length();
			msp.setSpan(new MedicalRuleSpan(this), 24, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.bottomText.setText(msp);
			holder.bottomText.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (msgType == 1006) {
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int roleType = message.fromRoleId;
			int lock = message.status;
			switch (message.inquiryType) {
			case 0:
				holder.inquiryTypeText
						.setText(R.string.message_1006_header_bottom);
				break;
			case 1:
				holder.inquiryTypeText
						.setText(R.string.message_1006_header_bottom);
				break;
			case 3:
				holder.inquiryTypeText
						.setText(R.string.message_1006_header_offline);
				break;
			}
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			// A role id of 0 or below leaves role empty, so the nickname is followed only by a
			// trailing space.
			String role = "";
			if (roleType > 0) {
				role = roleNames[roleType - 1];
			}
			holder.nicknameText.setText(message.fromNickName + " " + role);
			holder.inquiryView.setOnClickListener(new InquiryChatOpenListener(
					this, message));
			holder.topicText.setText(message.topic);
			holder.nameText.setText(message.name);
			if (message.gender == 1) {
				holder.genderText.setText(R.string.man);
			} else {
				holder.genderText.setText(R.string.woman);
			}
			holder.ageText.setText(message.age);
			int msgStatus = message.msgStatus;
			// msgStatus 1 marks the row done with a grey background and no listener; 0 wires the
			// status view to a listener carrying the position; any other value keeps the layout's
			// default.
			if (msgStatus == 1) {
				holder.statusText.setText(R.string.message_1006_status_ed);
				holder.statusText.setBackgroundResource(R.drawable.grey_oval_background);
			} else if (msgStatus == 0) {
				holder.statusText
						.setOnClickListener(new PositionClickListener5(this,
								position));
			}
		} else if (msgType == 1010) {
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int roleType = message.fromRoleId;
			int lock = message.status;
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			// serviceTime uses the same 16-character pattern as msgTime, and the span offsets
			// below count on that length.
			String time = DateUtil.formatDateWithPattern(new Date(
					message.serviceTime), "yyyy-MM-dd HH:mm");
			holder.contentText.setText(context.getString(
					R.string.message_1010_content, message.fromNickName, time,
					message.contactDetailAddress));
			// Three spans color the nickname, the time and the address by offsets into the
			// formatted text. With a 3-character nickname and the 16-character time they cover 0
			// to 3, 8 to 24 and 25 to length minus 8. These hold only when message_1010_content
			// puts five characters between nickname and time, one between time and address, and
			// eight after the address.
			SpannableStringBuilder style = new SpannableStringBuilder(
					holder.contentText.getText().toString());
			style.setSpan(new ForegroundColorSpan(0xff4898f6), 0,
					message.fromNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(0xff4898f6),
					message.fromNickName.length() + 5, message.fromNickName
							.length() + time.length() + 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(0xff4898f6),
					message.fromNickName.length() + time.length() + 6,
					holder.contentText.length() - 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(style);
			holder.phoneText.setOnClickListener(new PhoneClickListener(this,
					holder));
		} else if (msgType == 1011 || msgType == 1012 || msgType == 1016) {
			// Shown for these three headers and hidden for 1014/1017, which share this layout.
			holder.headView.setVisibility(View.VISIBLE);
			holder.nameText.setText(message.roomTitle);
			holder.summaryText.setText(message.roomSummary);
			int roleType = message.fromRoleId;
			String role = "";
			if (roleType > 0) {
				role = roleNames[roleType - 1];
			}
			// 1016 reuses the 1012 header string but has its own content string.
			if (msgType == 1011) {
				holder.headerText.setText(R.string.message_1011_header);
				holder.contentText.setText(context.getString(
						R.string.message_1011_content, message.fromNickName,
						role));
			} else if (msgType == 1012) {
				holder.headerText.setText(R.string.message_1012_header);
				holder.contentText.setText(context.getString(
						R.string.message_1012_content, message.fromNickName,
						role));
			} else if (msgType == 1016) {
				holder.headerText.setText(R.string.message_1012_header);
				holder.contentText.setText(context.getString(
						R.string.message_1016_content, message.fromNickName,
						role));
			}
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int lock = message.status;
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			// Colors the first nickname length plus role length characters, which assumes the
			// formatted content begins with the nickname directly followed by the role. Example: a
			// two-character nickname with fromRoleId 1 takes roleNames[0], two characters, so
			// characters 0 to 4 are colored.
			SpannableStringBuilder style = new SpannableStringBuilder(
					holder.contentText.getText().toString());
			style.setSpan(new ForegroundColorSpan(0xff4898f6), 0,
					message.fromNickName.length() + role.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(style);
			holder.inquiryView
					.setOnClickListener(new InquiryClickListener(this, message));
		} else if (msgType == 1014 || msgType == 1017) {
			// 1014 and 1017 show no sender, so headView is hidden and no avatar, lock or nickname
			// is bound.
			holder.headerText.setText(R.string.message_1012_header);
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.nameText.setText(message.roomTitle);
			holder.summaryText.setText(message.roomSummary);
			if (msgType == 1014) {
				holder.contentText.setText(R.string.message_1014_content);
			} else if (msgType == 1017) {
				holder.contentText.setText(R.string.message_1017_content);
			}
			holder.headView.setVisibility(View.GONE);
			holder.inquiryView
					.setOnClickListener(new InquiryButtonClickListener(this, message));
		} else if (msgType == 1013 || msgType == 1015) {
			String role = "";
			int roleType = message.fromRoleId;
			if (roleType > 0) {
				role = roleNames[roleType - 1];
			}
			if (msgType == 1013) {
				holder.headerText.setText(R.string.message_1013_header);
				holder.contentText.setText(context.getString(
						R.string.message_1013_content, message.fromNickName,
						role));
				// 1013 shows msgContent in bottomText, while 1015 hides that view.
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomText.setText(message.msgContent);
			} else if (msgType == 1015) {
				holder.headerText.setText(R.string.message_1015_header);
				holder.contentText.setText(context.getString(
						R.string.message_1015_content, message.fromNickName,
						role));
				holder.bottomText.setVisibility(View.GONE);
			}
			holder.nameText.setText(message.roomTitle);
			holder.summaryText.setText(message.roomSummary);
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int lock = message.status;
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			// Logs the bound content text itself, the nickname and role lengths and the header,
			// the values the span below depends on.
			Logger.logDebug("MessageUseAdapter", "content length = "
					+ holder.contentText.getText().toString() + ";fromNickName="
					+ message.fromNickName.length() + ";role=" + role.length()
					+ ";type=" + msgType);
			SpannableStringBuilder style = new SpannableStringBuilder(
					holder.contentText.getText().toString());
			style.setSpan(new ForegroundColorSpan(0xff4898f6), 0,
					message.fromNickName.length() + role.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(style);
			// The 1013 group binds CinyiInquiryClickListener, unlike the 1011 group's
			// InquiryClickListener and InquiryButtonClickListener.
			holder.inquiryView.setOnClickListener(new CinyiInquiryClickListener(
					this, message));
			// msgStatus 1 and 2 hide noText and show a grey status label without listeners, each
			// with a different string; 0 shows both views as buttons, each given a listener
			// carrying the message and the position; any other value leaves the views as inflated.
			int msgStatus = message.msgStatus;
			if (msgStatus == 1) {
				holder.noText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.message_1006_status_ed);
				holder.statusText.setBackgroundResource(R.drawable.grey_oval_background);
			} else if (msgStatus == 2) {
				holder.noText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.message_no);
				holder.statusText.setBackgroundResource(R.drawable.grey_oval_background);
			} else if (msgStatus == 0) {
				holder.noText.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.noText.setText(R.string.message_no_text);
				holder.statusText.setText(R.string.message_1006_status);
				holder.statusText
						.setOnClickListener(new MessageAgreeClickListener(this,
								message, position));
				holder.noText.setOnClickListener(new MessageHeaderClickListener(this, message, position));
			}
		} else if(msgType == 1018 || msgType ==1019){
			holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(
					message.msgTime), "yyyy-MM-dd HH:mm"));
			String headImgURL = message.fromHeadImgURL;
			int roleType = message.fromRoleId;
			int lock = message.status;
			// contentBottomText gets msgContent for both 1018 and 1019.
			holder.contentBottomText.setText(message.msgContent);
			// Only 1018 shows the card with name, gender icon and age; gender 1 picks the male
			// drawable and any other value the female one.
			if(msgType == 1018){
				holder.cardView.setVisibility(View.VISIBLE);
				holder.nameText.setText(message.name);
				if (message.gender == 1) {
					holder.genderImage.setImageResource(R.drawable.male);
				} else {
					holder.genderImage.setImageResource(R.drawable.female);
				}
				holder.ageText.setText(message.age);
			}else if(msgType == 1019){
				holder.cardView.setVisibility(View.GONE);
			}
			// 设置头像
			AvatarImageUtil.setAvatarImage(holder.headImage, roleType, 60);
			if (!StringUtil.isBlank(headImgURL)) {
				String imageUrl = AppConfig.fileDownloadUrl + headImgURL
						+ "/press";
				ImageLoader.displayImageResized(holder.headImage, imageUrl,
						holder.headImage.getMeasuredWidth(),
						holder.headImage.getMeasuredHeight(), true);
			}
			if (lock == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, lock, 60);
			}
			String role = "";
			if (roleType > 0) {
				role = roleNames[roleType - 1];
			}
			// Same nickname-plus-role coloring rule as the other groups, so the formatted string
			// must start with the nickname followed by the role.
			holder.contentText.setText(context.getString(
					R.string.message_1018_content, message.fromNickName, role));
			SpannableStringBuilder style = new SpannableStringBuilder(
					holder.contentText.getText().toString());
			style.setSpan(new ForegroundColorSpan(0xff4898f6), 0,
					message.fromNickName.length() + role.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(style);
			holder.phoneText.setOnClickListener(new PhoneClickListener(this, holder));
		}
		if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

	/**
	 * Holds the views found for one row; which fields are set depends on the header branch, and
	 * the rest stay null.
	 */
	public final class ViewHolder {
		TextView headerText;
		TextView timeText;
		ImageView headImage;
		ImageView lockImage;
		TextView nicknameText;
		TextView contentText;
		TextView contentBottomText;
		TextView evaText;
		TextView topicText;
		TextView genderText;
		TextView nameText;
		TextView ageText;
		TextView priceText;
		TextView summaryText;
		TextView bottomText;
		TextView phoneText;
		TextView inquiryTypeText;
		/**
		 * Holds message_status for 1006 but message_yes for 1013 and 1015.
		 */
		TextView statusText;
		TextView noText;
		View headView;
		/**
		 * Bound to message_inquiry_view for 1006 to 1008 and to message_cinyiinquiry_view for the
		 * 1011 and 1013 groups.
		 */
		View inquiryView;
		View cardView;
		ImageView genderImage;
	}

	public interface ItemClickListener {
		public abstract void onItemClick(int position);
	}

	public interface ActionListener {
		public abstract void onAction(int position, int action);
	}

	/**
	 * onSelect takes the selection before the position, the reverse of onAction's argument order.
	 */
	public interface SelectListener {
		public abstract void onSelect(int select, int position);
	}
}
