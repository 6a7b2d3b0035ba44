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
 * Grid of the friends in an inquiry. An entry with addId set is the add or delete tile showing
 * that drawable; in delete mode (1) the friends show a delete button.
 */
public final class AddMemberAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InquiryMedicalStaff> staffs;
	private int deleteMode = 0;
	OnItemDeleteListener deleteListener;

	public interface OnItemDeleteListener {
		void onItemDelete(int memberUid);
	}

	public AddMemberAdapter(Context context, ArrayList<InquiryMedicalStaff> staffs) {
		this.context = context;
		this.staffs = staffs;
	}

	public final void setStaffs(ArrayList<InquiryMedicalStaff> staffs) {
		this.staffs = staffs;
	}

	public final void setDeleteMode(int deleteMode) {
		this.deleteMode = deleteMode;
	}

	public final void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public final int getCount() {
		return staffs == null ? 0 : staffs.size();
	}

	@Override
	public final Object getItem(int position) {
		return staffs == null ? null : staffs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		InquiryDoctorAdapter.MemberHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inquirymanage_add_item, null);
			holder = new InquiryDoctorAdapter.MemberHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.add_item_name);
			holder.picImage = (ImageView) convertView.findViewById(R.id.add_item_pic);
			holder.roleImage = (ImageView) convertView.findViewById(R.id.add_item_role);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.add_item_delete);
			holder.cityImage = (ImageView) convertView.findViewById(R.id.add_item_city);
			convertView.setTag(holder);
		} else {
			holder = (InquiryDoctorAdapter.MemberHolder) convertView.getTag();
		}

		InquiryMedicalStaff friend = staffs.get(position);
		holder.picImage.setTag("");
		holder.cityImage.setVisibility(View.GONE);
		if (friend.addId != 0) {
			holder.picImage.setImageResource(friend.addId);
			holder.nameText.setText("");
			holder.roleImage.setVisibility(View.GONE);
			holder.deleteImage.setVisibility(View.GONE);
			return convertView;
		}
		// A non-blank remark name shows in place of the nickname.
		holder.nameText.setText(StringUtil.isBlank(friend.friendRemarkName) ? friend.friendNickName : friend.friendRemarkName);
		AvatarImageUtil.setAvatarImage(holder.picImage, friend.roleId, 140);
		if (!StringUtil.isBlank(friend.friendHeadUrl)) {
			ImageLoader.displayImageResized(holder.picImage, AppConfig.fileDownloadUrl + friend.friendHeadUrl + "/press",
					holder.picImage.getMeasuredWidth(), holder.picImage.getMeasuredHeight(), true);
		}
		if (friend.status == 1) {
			holder.roleImage.setVisibility(View.GONE);
		} else {
			holder.roleImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleImage, friend.status, 140);
		}
		if (deleteMode == 1) {
			holder.deleteImage.setVisibility(View.VISIBLE);
			holder.deleteImage.setOnClickListener(new MemberDeleteClickListener(this, friend.friendUid));
		} else {
			holder.deleteImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
