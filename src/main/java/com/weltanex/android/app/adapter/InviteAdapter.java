/*
 * Feeds a list view with inquiry invitations: the inviter's avatar, lock badge and name, the
 * invitation time, the inquiry type and topic, and a status badge. setInvites replaces the list
 * and addInvites appends a page; neither notifies. Each getView binds new position-carrying click
 * listeners to the inquiry box and, for an unhandled invitation, to the status badge. Those
 * listeners reach the caller through the listener field that setListener fills.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryInvite;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Inquiry invitations. A tap on the inquiry box reports flag 2, a tap on the accept badge of an
 * unhandled invitation (messageStatus 0) reports -1, both to listener.
 */
public final class InviteAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Public, so callers can read or swap the list directly; null until one is set.
	 */
	public List<InquiryInvite> invites;
	ItemClickListener listener;
	private int[] typeLabels = new int[] { R.string.common_inquiry, R.string.specialty_inquiry,
			R.string.cinyi_inquiry, R.string.offline_inquiry };

	public InviteAdapter(Activity activity) {
		this.activity = activity;
	}

	public final void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public final void setInvites(ArrayList<InquiryInvite> invites) {
		this.invites = invites;
	}

	/**
	 * Creates the list on first use and skips a null page, leaving an empty list rather than null.
	 */
	public final void addInvites(ArrayList<InquiryInvite> invites) {
		if (this.invites == null) {
			this.invites = new ArrayList<InquiryInvite>();
		}
		if (invites != null) {
			this.invites.addAll(invites);
		}
	}

	@Override
	public final int getCount() {
		return invites == null ? 0 : invites.size();
	}

	@Override
	public final Object getItem(int position) {
		return invites == null ? null : invites.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.inquiry_invite_item, null);
			holder = new InviteViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.message_headurl);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.message_nickname);
			holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
			holder.inquiryView = convertView.findViewById(R.id.message_inquiry_view);
			holder.inquiryTypeText = (TextView) convertView.findViewById(R.id.message_inquirytype);
			holder.topicText = (TextView) convertView.findViewById(R.id.message_topic);
			holder.statusText = (TextView) convertView.findViewById(R.id.message_status);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}

		InquiryInvite invite = invites.get(position);
		// The role's avatar is set first, so a row without a head picture, or one still waiting
		// for the download, shows it.
		AvatarImageUtil.setAvatarImage(holder.headImage, invite.roleId, 60);
		holder.headImage.setTag("");
		if (!StringUtil.isBlank(invite.inviterHeadUrl)) {
			// Loads the server file's /press variant at the view's measured size, which is 0 on a
			// view that has not yet been laid out.
			ImageLoader.displayImageResized(holder.headImage, AppConfig.fileDownloadUrl + invite.inviterHeadUrl + "/press",
					holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
		}
		// Status 1 is an active account; other statuses show their lock badge.
		if (invite.status == 1) {
			holder.lockImage.setVisibility(View.GONE);
		} else {
			holder.lockImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.lockImage, invite.status, 60);
		}
		holder.nicknameText.setText(invite.inviter);
		// Minute precision, year first.
		holder.timeText.setText(DateUtil.formatTimestamp(invite.invitationTime, "yyyy-MM-dd HH:mm"));
		if (invite.inquiryType >= 0 && invite.inquiryType < typeLabels.length) {
			holder.inquiryTypeText.setText(typeLabels[invite.inquiryType]);
		}
		holder.topicText.setText(invite.topic);
		// A new listener on each bind, so a recycled row reports its current position and not the
		// one it was built for.
		holder.inquiryView.setOnClickListener(new PositionClickListener(this, position));
		// messageStatus 0 is unhandled and gets the tappable blue badge; any other value shows the
		// handled text on grey.
		if (invite.messageStatus == 0) {
			holder.statusText.setText(R.string.message_1006_status);
			holder.statusText.setBackgroundResource(R.drawable.blue_round_rectangle_background);
			holder.statusText.setOnClickListener(new PositiveButtonClickListener(this, position));
		} else {
			holder.statusText.setText(R.string.message_1006_status_ed);
			holder.statusText.setBackgroundResource(R.drawable.grey_oval_background);
			// The view may be recycled from an unhandled row, so its accept listener is removed
			// here; otherwise a tap on a handled row would still fire it.
			holder.statusText.setOnClickListener(null);
		}
		return convertView;
	}

	static final class InviteViewHolder {
		ImageView headImage;
		ImageView lockImage;
		TextView nicknameText;
		TextView timeText;
		View inquiryView;
		TextView inquiryTypeText;
		TextView topicText;
		TextView statusText;
	}
}
