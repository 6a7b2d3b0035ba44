package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryMedicalStaff;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * Grid of an inquiry's members on inquirymanage_add_item. An entry with addId set is the add or
 * delete tile showing that drawable; in delete mode (1) the members show a delete button.
 */
abstract class MemberGridAdapter extends BaseAdapter {
	private final Context context;
	ArrayList<InquiryMedicalStaff> members;
	private int deleteMode = 0;

	MemberGridAdapter(Context context, ArrayList<InquiryMedicalStaff> members) {
		this.context = context;
		this.members = members;
	}

	public final void setDeleteMode(int deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public final int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public final Object getItem(int position) {
		return members == null ? null : members.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inquirymanage_add_item, null);
			holder = new MemberHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.add_item_name);
			holder.picImage = (ImageView) convertView.findViewById(R.id.add_item_pic);
			holder.roleImage = (ImageView) convertView.findViewById(R.id.add_item_role);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.add_item_delete);
			holder.cityImage = (ImageView) convertView.findViewById(R.id.add_item_city);
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}

		InquiryMedicalStaff member = members.get(position);
		holder.picImage.setTag("");
		holder.cityImage.setVisibility(View.GONE);
		if (member.addId != 0) {
			holder.picImage.setImageResource(member.addId);
			holder.nameText.setText("");
			holder.roleImage.setVisibility(View.GONE);
			holder.deleteImage.setVisibility(View.GONE);
			return convertView;
		}
		showMember(holder, member);
		if (deleteMode == 1) {
			holder.deleteImage.setVisibility(View.VISIBLE);
			holder.deleteImage.setOnClickListener(deleteClick(member));
		} else {
			holder.deleteImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** Shows a member's name, picture, badge and city mark. */
	abstract void showMember(MemberHolder holder, InquiryMedicalStaff member);

	/** What a tap on the member's delete button does. */
	abstract View.OnClickListener deleteClick(InquiryMedicalStaff member);

	/** The role's avatar, replaced by the head picture when there is one. */
	static void showPicture(MemberHolder holder, int roleId, String headUrl) {
		AvatarImageUtil.setAvatarImage(holder.picImage, roleId, 140);
		if (!StringUtil.isBlank(headUrl)) {
			ImageLoader.displayImageResized(holder.picImage, AppConfig.fileDownloadUrl + headUrl + "/press",
					holder.picImage.getMeasuredWidth(), holder.picImage.getMeasuredHeight(), true);
		}
	}

	/** No badge when there is no lock to show, else the status's lock image. */
	static void showLock(MemberHolder holder, int status, boolean noBadge) {
		if (noBadge) {
			holder.roleImage.setVisibility(View.GONE);
		} else {
			holder.roleImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleImage, status, 140);
		}
	}

	static final class MemberHolder {
		ImageView picImage;
		TextView nameText;
		ImageView deleteImage;
		ImageView roleImage;
		ImageView cityImage;
	}
}
