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
 * Grid of an inquiry's doctors or other medical staff. An entry with addId set is the add or
 * delete tile showing that drawable; in delete mode (1) the members show a delete button.
 */
public final class InquiryDoctorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InquiryMedicalStaff> doctors;
	private int deleteMode = 0;
	OnRoleClickListener roleListener;

	public interface OnRoleClickListener {
		void onRoleClick(int memberUid, int isPaid);
	}

	public InquiryDoctorAdapter(Context context, ArrayList<InquiryMedicalStaff> doctors) {
		this.context = context;
		this.doctors = doctors;
	}

	public final void setDoctors(ArrayList<InquiryMedicalStaff> doctors) {
		this.doctors = doctors;
	}

	public final void setDeleteMode(int deleteMode) {
		this.deleteMode = deleteMode;
	}

	public final void setOnRoleClickListener(OnRoleClickListener listener) {
		this.roleListener = listener;
	}

	@Override
	public final int getCount() {
		return doctors == null ? 0 : doctors.size();
	}

	@Override
	public final Object getItem(int position) {
		return doctors == null ? null : doctors.get(position);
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

		InquiryMedicalStaff doctor = doctors.get(position);
		holder.picImage.setTag("");
		if (doctor.addId != 0) {
			holder.picImage.setImageResource(doctor.addId);
			holder.nameText.setText("");
			holder.roleImage.setVisibility(View.GONE);
			holder.cityImage.setVisibility(View.GONE);
			holder.deleteImage.setVisibility(View.GONE);
			return convertView;
		}
		holder.nameText.setText(doctor.doctorName);
		AvatarImageUtil.setAvatarImage(holder.picImage, doctor.roleId, 140);
		if (!StringUtil.isBlank(doctor.doctorHeadUrl)) {
			ImageLoader.displayImageResized(holder.picImage, AppConfig.fileDownloadUrl + doctor.doctorHeadUrl + "/press",
					holder.picImage.getMeasuredWidth(), holder.picImage.getMeasuredHeight(), true);
		}
		// Status 1 and 2 show no badge; other statuses show their lock image.
		if (doctor.status == 1 || doctor.status == 2) {
			holder.roleImage.setVisibility(View.GONE);
		} else {
			holder.roleImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleImage, doctor.status, 140);
		}
		holder.cityImage.setVisibility(doctor.isSameCity == 0 ? View.GONE : View.VISIBLE);
		if (deleteMode == 1) {
			holder.deleteImage.setVisibility(View.VISIBLE);
			holder.deleteImage.setOnClickListener(new DoctorRoleClickListener(this, doctor));
		} else {
			holder.deleteImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	static final class MemberHolder {
		ImageView picImage;
		TextView nameText;
		ImageView deleteImage;
		ImageView roleImage;
		ImageView cityImage;
	}
}
