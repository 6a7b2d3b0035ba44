/*
 * Backs the list of doctors a patient can thank, showing each ThankyouDoctor's name, title, avatar
 * and a role label or lock badge. Rows not yet thanked get an active thank button whose
 * ThankyouDoctorClickListener reports the row position through the package-private listener field.
 * Already-thanked rows show a static label instead.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ThankyouDoctor;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;

import java.util.ArrayList;

/*
 * 说明：患者感谢医生列表页面的适配器
 */
public final class ThankyouDoctorAdapter extends BaseAdapter {

	private ArrayList<ThankyouDoctor> doctors;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Role ids 1 to 5 map to indexes 0 to 4, so roleId 3 selects role_label_3. getView relies on
	 * roleId being 0 or in 1..5 when status is 1.
	 */
	private int[] roleLabelResIds = {
			R.drawable.role_label_1,
			R.drawable.role_label_2,
			R.drawable.role_label_3,
			R.drawable.role_label_4,
			R.drawable.role_label_5
	};
	/**
	 * Package-private so ThankyouDoctorClickListener can check it and call it when a click
	 * happens.
	 */
	ItemClickListener listener;

	public ThankyouDoctorAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setDoctors(ArrayList<ThankyouDoctor> doctors) {
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors == null ? 0 : doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors == null ? null : doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThankyouDoctorViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.thankyou_doctor_item,
					parent, false);
			viewHolder = new ThankyouDoctorViewHolder();
			viewHolder.doctorNameText = (TextView) convertView
					.findViewById(R.id.doctor_name);
			viewHolder.doctorTitleText = (TextView) convertView
					.findViewById(R.id.doctor_title);
			viewHolder.thankText = (TextView) convertView
					.findViewById(R.id.doctor_thank_text);
			viewHolder.doctorHeadImage = (ImageView) convertView
					.findViewById(R.id.doctor_head_url);
			viewHolder.fromRoleImage = (ImageView) convertView
					.findViewById(R.id.from_role);
			viewHolder.thankGood2Text = (TextView) convertView
					.findViewById(R.id.doctor_thank_good_2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThankyouDoctorViewHolder) convertView.getTag();
		}
		ThankyouDoctor doctor = doctors.get(position);
		viewHolder.doctorNameText.setText(doctor.staffName);
		viewHolder.doctorTitleText.setText(doctor.title);
		// 没有感谢的
		if (doctor.isAppreciated == 0) {
			viewHolder.thankText.setOnClickListener(
					new ThankyouDoctorClickListener(ThankyouDoctorAdapter.this, position));
			viewHolder.thankText.setEnabled(true);
			viewHolder.thankText.setVisibility(View.VISIBLE);
			viewHolder.thankGood2Text.setVisibility(View.GONE);
		} else {
			viewHolder.thankText.setVisibility(View.GONE);
			viewHolder.thankGood2Text.setVisibility(View.VISIBLE);
		}
		viewHolder.doctorHeadImage.setTag("");
		// An empty head URL falls back to the bundled medical_160 picture. Otherwise the "/thum"
		// thumbnail is loaded square at the thankyou_doctor_photo_img size.
		if (TextUtils.isEmpty(doctor.staffHeadUrl)) {
			viewHolder.doctorHeadImage
					.setImageResource(R.drawable.medical_160);
		} else {
			String imageUrl = AppConfig.fileDownloadUrl + doctor.staffHeadUrl + "/" + "thum";
			int scale = context.getResources().getDimensionPixelSize(
					R.dimen.thankyou_doctor_photo_img);
			ImageLoader.displayImageResized(viewHolder.doctorHeadImage,
					imageUrl, scale, scale, true);
		}
		int roleId = doctor.roleId;
		int status = doctor.status;
		// Status 1 shows the role label for a nonzero roleId and hides it for roleId 0. Any other
		// status reuses the same image view for a lock badge drawn at size 160.
		if (status == 1) {
			if (roleId != 0) {
				viewHolder.fromRoleImage.setVisibility(View.VISIBLE);
				viewHolder.fromRoleImage.setImageResource(roleLabelResIds[roleId - 1]);
			} else {
				viewHolder.fromRoleImage.setVisibility(View.GONE);
			}
		} else {
			viewHolder.fromRoleImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(viewHolder.fromRoleImage, status, 160);
		}

		return convertView;
	}

	final class ThankyouDoctorViewHolder {
		TextView doctorNameText;
		TextView doctorTitleText;
		TextView thankText;
		TextView thankGood2Text;
		ImageView doctorHeadImage;
		ImageView fromRoleImage;
	}
}
