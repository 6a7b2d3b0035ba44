/*
 * Turns a list of system messages into rows for an Android list view, choosing the layout and
 * binding from each message's numeric header code. getView runs two parallel if-chains over the
 * same code. The first inflates that code's layout and fills a ViewHolder with the child views the
 * layout has. The second formats text from string resources and message fields, colours parts of
 * it with spans at computed character offsets, and attaches click listeners. Several codes share a
 * layout and differ only in how they are bound. The message list is held by reference, so callers
 * and the adapter see the same list.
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
import com.weltanex.android.app.model.MessageSystem;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter whose rows come from MessageSystem entries. Each code handled in getView needs a
 * matching branch in both if-chains, and the second branch may only touch holder fields that the
 * first one filled.
 */
public final class MessageAdapter extends BaseAdapter {
	/**
	 * Code of the row currently being built. getView overwrites it on every call and then reads it
	 * in both chains, so it only carries meaning within a single getView call.
	 */
	private int header;
	public Context context;
	/**
	 * Held by reference, not copied. A change made to this list elsewhere shows up at the next
	 * getCount or getView call.
	 */
	public List<MessageSystem> messages;
	/**
	 * Five role labels indexed by a doctor role id minus one, so valid role ids are 1 to 5. A role
	 * id of 6 or more makes the lookup throw ArrayIndexOutOfBoundsException. Code 2012 guards only
	 * against ids of 0 or less, and codes 2001 and 2002 do not guard at all.
	 */
	private String[] roleNames = new String[] { "医生", "影像师", "药剂师", "检验师", "护士" };

	/**
	 * Keeps the given list itself, so later calls to addMessages append to the caller's ArrayList.
	 */
	public MessageAdapter(Context context, ArrayList<MessageSystem> messages) {
		this.context = context;
		this.messages = messages;
	}

	/**
	 * Replaces the list reference and does not notify observers. The list view shows the change
	 * only after the caller calls notifyDataSetChanged.
	 */
	public final void setMessages(List<MessageSystem> messages) {
		this.messages = messages;
	}

	/**
	 * Appends to the current list in place, so that list must be non-null and modifiable. A null
	 * field throws NullPointerException, and an unmodifiable list given to setMessages throws
	 * UnsupportedOperationException. Like setMessages, it does not refresh the view.
	 */
	public final void addMessages(List<MessageSystem> messages) {
		this.messages.addAll(messages);
	}

	@Override
	public final int getCount() {
		// A null or empty list both count as zero rows, so the list view never calls getView in
		// those cases.
		return messages != null && messages.size() > 0 ? messages.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null only when the list is null or empty. Otherwise an out-of-range position
		// throws from List.get.
		return messages != null && messages.size() > 0 ? messages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The id is the row position, so the ids of all later rows change when an item is inserted
		// or removed.
		return position;
	}

	/**
	 * Maps a level of 1 to 5 to one of five header strings. Any other level returns the message
	 * argument unchanged. For example, level 7 with "" returns "", and the 2022 and 2023 branches
	 * then highlight an empty range.
	 */
	private String getHeaderText(int status, String message) {
		switch (status) {
		case 1:
			message = context.getResources().getString(R.string.message_2021_header_1);
			break;
		case 2:
			message = context.getResources().getString(R.string.message_2021_header_2);
			break;
		case 3:
			message = context.getResources().getString(R.string.message_2021_header_3);
			break;
		case 4:
			message = context.getResources().getString(R.string.message_2021_header_4);
			break;
		case 5:
			message = context.getResources().getString(R.string.message_2021_header_5);
			break;
		default:
			break;
		}
		return message;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A new holder is made on every call and never stored as the view's tag, so each bind
		// looks up its child views afresh.
		final ViewHolder holder = new ViewHolder();
		header = messages.get(position).msgHeader;
		// Every branch replaces the incoming view with a fresh inflate. An unlisted code gets an
		// empty view and binds nothing.
		if (header == 2008 || header == 2009) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2008, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2005 || header == 2006) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2005, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2007) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2007, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2010 || header == 2011) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2010, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.inquiryView = view.findViewById(R.id.message_inquiry_view);
			holder.topic = (TextView) view.findViewById(R.id.message_topic);
			holder.name = (TextView) view.findViewById(R.id.message_name);
			holder.gender = (TextView) view.findViewById(R.id.message_gender);
			holder.age = (TextView) view.findViewById(R.id.message_age);
			holder.bottom = (TextView) view.findViewById(R.id.message_2010_bottom);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2012) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2012, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.headImage = (ImageView) view.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) view.findViewById(R.id.lock);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.inquiryView = view.findViewById(R.id.message_inquiry_view);
			holder.topic = (TextView) view.findViewById(R.id.message_topic);
			holder.name = (TextView) view.findViewById(R.id.message_name);
			holder.gender = (TextView) view.findViewById(R.id.message_gender);
			holder.age = (TextView) view.findViewById(R.id.message_age);
		} else if (header == 2003) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2003, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2001) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2001, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.bottom = (TextView) view.findViewById(R.id.message_2001_bottom);
		} else if (header == 2002) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2002, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2013) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2013, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2014) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2014, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2015) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2015, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2016) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2016, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2017) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2017, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2018) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2018, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2004) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2004, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2019) {
			// Code 2019 reuses the 2001 layout but fills it differently, and its binding hides the
			// bottom text.
			view = LayoutInflater.from(context).inflate(R.layout.message_2001, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.bottom = (TextView) view.findViewById(R.id.message_2001_bottom);
		} else if (header == 2020) {
			// Code 2020 reuses the 2002 layout and binds it almost the same way, but without the
			// role label.
			view = LayoutInflater.from(context).inflate(R.layout.message_2002, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2021) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2021, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2022) {
			view = LayoutInflater.from(context).inflate(R.layout.message_2022, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else if (header == 2023) {
			// Code 2023 reuses the 2021 layout, so it gets the same phone view, which is wired up
			// during binding.
			view = LayoutInflater.from(context).inflate(R.layout.message_2021, null);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
			holder.phone = (TextView) view.findViewById(R.id.phone);
		} else if (header == 2024 || header == 2025 || header == 2026 || header == 2027 || header == 2028 || header == 2029 || header == 2030) {
			// Codes 2024 to 2030 share the 2022 layout, and they alone also bind its header
			// TextView. Code 2022 itself leaves holder.header null.
			view = LayoutInflater.from(context).inflate(R.layout.message_2022, null);
			holder.header = (TextView) view.findViewById(R.id.message_header);
			holder.time = (TextView) view.findViewById(R.id.message_time);
			holder.content = (TextView) view.findViewById(R.id.message_content);
		} else {
			view = new View(context);
		}
		// This is the same entry read at the top of the method. The second chain reads its fields
		// according to the same code.
		MessageSystem message = messages.get(position);
		if (header == 2008 || header == 2009) {
			// Every timestamp is msgTime in milliseconds, wrapped in a Date and formatted to
			// minute precision.
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			if (header == 2008) {
				holder.content.setText(context.getResources().getString(R.string.message_2008_content, message.amount));
			} else if (header == 2009) {
				holder.content.setText(context.getResources().getString(R.string.message_2009_content, message.amount, message.msgContent));
			}
			// The plain formatted text is set first, so that holder.content.length() gives the
			// full length used in the span offsets below. toString drops any earlier spans, so
			// each bind starts from unstyled text.
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			// The amount is coloured from the fixed offset 8 for as many characters as its decimal
			// form has. For example, an amount of 150 gives the span 8 to 11. A shorter string
			// makes setSpan throw IndexOutOfBoundsException.
			stylebuidler.setSpan(lightSpan, 8, 8 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (header == 2009) {
				// The message text is taken to end one character before the end of the content.
				// For example, with a content length of 25 and a msgContent of "abc", the span is
				// 21 to 24.
				stylebuidler.setSpan(lightSpan2, holder.content.length() - message.msgContent.length() - 1, holder.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.content.setText(stylebuidler);
			// The listener gets the adapter and this call's holder, so each row's listener refers
			// to its own views.
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2005 || header == 2006) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			if (header == 2005) {
				holder.content.setText(context.getResources().getString(R.string.message_2005_content, message.amount));
			} else if (header == 2006) {
				holder.content.setText(context.getResources().getString(R.string.message_2006_content, message.amount));
			}
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			// Codes 2005, 2006 and 2007 place the amount at offset 6. For example, an amount of 42
			// is coloured from 6 to 8.
			stylebuidler.setSpan(lightSpan, 6, 6 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2007) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2007_content, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan, 6, 6 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2010 || header == 2011) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			// Code 2010 and 2011 rows open through InquiryChatClickListener, and code 2012 rows
			// through InquiryOpenClickListener. Both listeners are given the message itself, not
			// its position.
			holder.inquiryView.setOnClickListener(new InquiryChatClickListener(this, message));
			holder.topic.setText(message.topic);
			holder.name.setText(message.name);
			// Only the value 1 selects the first gender string. Every other value, including 0,
			// selects the second.
			if (message.gender == 1) {
				holder.gender.setText(R.string.man);
			} else {
				holder.gender.setText(R.string.woman);
			}
			holder.age.setText(message.age);
			if (header == 2010) {
				// Code 2010's bottom line carries both the old and the new specialty, and both are
				// coloured afterwards.
				holder.bottom.setText(context.getResources().getString(R.string.message_2010_bottom, message.specialtyOld, message.specialtyNew));
				SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.bottom.getText().toString());
				ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
				ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
				// The old specialty starts one character into the text. A specialtyOld of length 4
				// gives the span 1 to 5.
				stylebuidler.setSpan(lightSpan, 1, 1 + message.specialtyOld.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The new specialty is taken to be the final characters. For example, with a
				// bottom length of 30 and a specialtyNew of length 3, the span is 27 to 30.
				stylebuidler.setSpan(lightSpan2, holder.bottom.length() - message.specialtyNew.length(), holder.bottom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.bottom.setText(stylebuidler);
			} else if (header == 2011) {
				// Code 2011 shows a fixed string with no arguments and no highlighting.
				holder.bottom.setText(context.getResources().getString(R.string.message_2011_bottom));
			}
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2012) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			String headimage = message.doctorImgURL;
			int roleId = message.doctorRoleId;
			int status = message.status;
			// A role-based avatar is set first. The remote image below is requested into the same
			// ImageView only when doctorImgURL is not blank.
			AvatarImageUtil.setAvatarImage(holder.headImage, roleId, 60);
			if (!StringUtil.isBlank(headimage)) {
				// The image URL joins AppConfig.fileDownloadUrl, the stored path and a fixed
				// "/press" suffix. The current measured size of the view is passed as the
				// requested size.
				String image = AppConfig.fileDownloadUrl + headimage + "/press";
				ImageLoader.displayImageResized(holder.headImage, image, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
			}
			// A status of 1 hides the lock overlay. Any other status shows it, with an image
			// chosen from that status.
			if (status == 1) {
				holder.lockImage.setVisibility(View.GONE);
			} else {
				holder.lockImage.setVisibility(View.VISIBLE);
				AvatarImageUtil.setLockImage(holder.lockImage, status, 60);
			}
			String roleName = "";
			// A role id of 0 or less leaves the label empty, so the role span below covers only
			// the one character after the name.
			if (message.doctorRoleId > 0) {
				roleName = roleNames[message.doctorRoleId - 1];
			}
			// Inquiry types 0 and 1 use the same string, and type 3 uses the offline variant. Any
			// other type leaves the layout's own text in place, yet the spans below are still
			// applied at the name's offsets.
			switch (message.inquiryType) {
			case 0:
				holder.content.setText(context.getResources().getString(R.string.message_2012_content, message.doctorName, roleName));
				break;
			case 1:
				holder.content.setText(context.getResources().getString(R.string.message_2012_content, message.doctorName, roleName));
				break;
			case 3:
				holder.content.setText(context.getResources().getString(R.string.message_2012_content_offline, message.doctorName, roleName));
				break;
			default:
				break;
			}
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			// The doctor name is taken to lead the text. The second span starts at its end and
			// covers the role label plus one extra character. For example, a name of length 3 and
			// a label of length 2 give spans 0 to 3 and 3 to 6.
			stylebuidler.setSpan(lightSpan, 0, message.doctorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylebuidler.setSpan(lightSpan2, message.doctorName.length(), message.doctorName.length() + roleName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.inquiryView.setOnClickListener(new InquiryOpenClickListener(this, message));
			holder.topic.setText(message.topic);
			holder.name.setText(message.name);
			if (message.gender == 1) {
				holder.gender.setText(R.string.man);
			} else {
				holder.gender.setText(R.string.woman);
			}
			holder.age.setText(message.age);
		} else if (header == 2003) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			// A blank message leaves whatever text the 2003 layout already holds.
			if (!StringUtil.isBlank(message.msgContent)) {
				holder.content.setText(message.msgContent);
			}
		} else if (header == 2001) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			// Here the role lookup runs with no range check, so doctorRoleId must be between 1 and
			// 5 or the lookup throws.
			holder.content.setText(context.getResources().getString(R.string.message_2001_content, roleNames[message.doctorRoleId - 1]));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan, 6, 6 + roleNames[message.doctorRoleId - 1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			// The bottom text comes from the inflated layout, not from code. Its eight characters
			// ending one before the last become a click target. For example, a bottom length of 20
			// gives the span 11 to 19.
			SpannableString stylebuidler2 = new SpannableString(holder.bottom.getText());
			stylebuidler2.setSpan(new MedicalRuleClickableSpan(this), holder.bottom.length() - 9, holder.bottom.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.bottom.setText(stylebuidler2);
			// A ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
			// Without this line the span would be styled but could not be clicked.
			holder.bottom.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (header == 2002) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2002_content, roleNames[message.doctorRoleId - 1], message.msgContent));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan, 6, 6 + roleNames[message.doctorRoleId - 1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The same end-minus-one rule as in code 2009 is used here to find msgContent.
			stylebuidler.setSpan(lightSpan2, holder.content.length() - message.msgContent.length() - 1, holder.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2013) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2013_content, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			// Codes 2013, 2014 and 2018 use fixed amount offsets of 13, 15 and 15. For example, an
			// amount of 7 under 2013 gives the span 13 to 14.
			stylebuidler.setSpan(lightSpan, 13, 13 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2014) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2014_content, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan, 15, 15 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2015) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2015_content, message.doctorName, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			// The doctor name starts at offset 6. The amount follows at 19 characters plus the
			// name length for 2015, and at 21 plus the name length for 2016. For example, a name
			// of length 2 with an amount of 100 under 2015 gives the spans 6 to 8 and 21 to 24.
			stylebuidler.setSpan(lightSpan2, 6, 6 + message.doctorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylebuidler.setSpan(lightSpan, 19 + message.doctorName.length(), 19 + message.doctorName.length() + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2016) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2016_content, message.doctorName, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan2, 6, 6 + message.doctorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylebuidler.setSpan(lightSpan, 21 + message.doctorName.length(), 21 + message.doctorName.length() + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2017) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			// The inner date uses a two-digit month and day plus two literal characters, so it is
			// always six characters long. That fixed length lets the next spans use the constants
			// 12 to 18 and 23.
			holder.content.setText(context.getResources().getString(R.string.message_2017_content, DateUtil.formatDateWithPattern(new Date(message.msgTime), "MM月dd日"), message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan2, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylebuidler.setSpan(lightSpan, 23, 23 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2018) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2018_content, message.amount));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan, 15, 15 + (message.amount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2004) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(message.msgContent);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2019) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2019_content));
			// Hiding the bottom line is the only difference in layout use from code 2001, which
			// makes that line a link.
			holder.bottom.setVisibility(View.GONE);
		} else if (header == 2020) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2020_content, message.msgContent));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			// Codes 2020 and 2021 both assume msgContent ends one character before the end of the
			// formatted text.
			stylebuidler.setSpan(lightSpan2, holder.content.length() - message.msgContent.length() - 1, holder.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2021) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getResources().getString(R.string.message_2021_content, message.msgContent));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			stylebuidler.setSpan(lightSpan2, holder.content.length() - message.msgContent.length() - 1, holder.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2022) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			// docLevel picks the label through getHeaderText. The empty default means an unknown
			// level yields an empty label.
			String patRoleName = getHeaderText(message.docLevel, "");
			holder.content.setText(context.getResources().getString(R.string.message_2022_content, patRoleName));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			// The label is taken to end three characters before the end. For example, a content
			// length of 20 and a label of length 4 give the span 13 to 17.
			stylebuidler.setSpan(lightSpan2, holder.content.length() - patRoleName.length() - 3, holder.content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
		} else if (header == 2023) {
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			String roleName = getHeaderText(message.docLevel, "");
			holder.content.setText(context.getResources().getString(R.string.message_2023_content, roleName, message.msgContent));
			SpannableStringBuilder stylebuidler = new SpannableStringBuilder(holder.content.getText().toString());
			ForegroundColorSpan lightSpan2 = new ForegroundColorSpan(0xFF4898F6);
			ForegroundColorSpan lightSpan3 = new ForegroundColorSpan(0xFF4898F6);
			// The message text ends one character before the end of the content, and the role
			// label ends two characters before the message text starts, leaving one character
			// between them. For example, a content length of 30, a msgContent of length 5 and a
			// label of length 4 give the spans 24 to 29 and 19 to 23.
			stylebuidler.setSpan(lightSpan2, holder.content.length() - message.msgContent.length() - 1, holder.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylebuidler.setSpan(lightSpan3, holder.content.length() - message.msgContent.length() - roleName.length() - 2, holder.content.length() - message.msgContent.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler);
			holder.phone.setOnClickListener(new PhoneClickListener(this, holder));
		} else if (header == 2024) {
			// Codes 2024 to 2027 share one header string and codes 2028 to 2030 share another.
			// Only the content string and its arguments differ between them.
			holder.header.setText(R.string.message_2024_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2024_content, message.roomTitle));
		} else if (header == 2026) {
			holder.header.setText(R.string.message_2024_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2026_content, message.roomTitle));
		} else if (header == 2027) {
			holder.header.setText(R.string.message_2024_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2027_content, message.roomTitle, message.msgContent));
		} else if (header == 2028) {
			holder.header.setText(R.string.message_2028_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2028_content, message.roomTitle));
		} else if (header == 2029) {
			holder.header.setText(R.string.message_2028_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2029_content, message.roomTitle, message.msgContent));
		} else if (header == 2030) {
			holder.header.setText(R.string.message_2028_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2030_content, message.roomTitle));
		} else if (header == 2025) {
			holder.header.setText(R.string.message_2024_header);
			holder.time.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
			holder.content.setText(context.getString(R.string.message_2025_content, message.roomTitle, message.msgContent));

			// the last six characters become a clickable link
			int flgLength = holder.content.getText().toString().length();

			SpannableString stylebuidler2 = new SpannableString(holder.content.getText().toString());
			// flgLength equals holder.content.length(), because the text set just above carries no
			// spans. Content shorter than six characters would give a negative start, which makes
			// setSpan throw.
			stylebuidler2.setSpan(new RoomModifyClickableSpan(this, message), flgLength - 6, holder.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(stylebuidler2);

			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return view;
	}

	/**
	 * Holds the child views of a single row. A field stays null when the inflated layout for that
	 * code was not searched for it.
	 */
	public final class ViewHolder {
		TextView header;
		TextView time;
		TextView topic;
		TextView name;
		TextView gender;
		TextView age;
		TextView content;
		TextView bottom;
		TextView phone;
		ImageView headImage;
		ImageView lockImage;
		View inquiryView;
	}
}
