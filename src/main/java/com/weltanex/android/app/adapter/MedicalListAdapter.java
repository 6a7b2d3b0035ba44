/*
 * Shows a list of doctors, each with a name, specialty, hospital, head image, five-star rating,
 * certification icons and a select check box. Selection lives in checkedItems keyed by staffId
 * rather than in the rows. MedicalCheckedChangeListener updates it and reports to the
 * MedicalSelectListener given to the constructor. getView rebuilds each recycled row from that map
 * and from the InquiryManageMedical at its position, then attaches fresh listeners; taps on the
 * head image and on toImage both open the detail screen.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.MedicalSelectListener;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MedicalListAdapter extends BaseAdapter {
	Activity activity;
	private ArrayList<InquiryManageMedical> medicalList;

	/**
	 * Holds the staffId of each checked doctor, and only the presence of a key matters.
	 * MedicalCheckedChangeListener adds a key only when the map is empty, which limits the
	 * selection to one doctor.
	 */
	HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
	MedicalSelectListener medicalSelectListener;

	static final class MedicalListViewHolder {
		TextView nameText;
		ImageView headImage;
		TextView specialtyText;
		ImageView cityImage;
		TextView hospitalText;
		ImageView remoteImage;
		ImageView toImage;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
		ImageView certLevel1;
		ImageView certLevel2;
		ImageView certLevel3;
		ImageView certLevel4;
		ImageView certLevel5;
		CheckBox selectCheckBox;
	}

	public MedicalListAdapter(Activity activity, ArrayList<InquiryManageMedical> medicalList, MedicalSelectListener medicalSelectListener) {
		this.activity = activity;
		this.medicalList = medicalList;
		this.medicalSelectListener = medicalSelectListener;
	}

	/**
	 * Empties the caller's own list object, because the adapter keeps that reference, and leaves
	 * checkedItems unchanged.
	 */
	public void clear() {
		medicalList.clear();
	}

	/**
	 * Only the reference changes, so callers must call notifyDataSetChanged for the list view to
	 * update.
	 */
	public void setMedicalList(ArrayList<InquiryManageMedical> medicalList) {
		this.medicalList = medicalList;
	}

	@Override
	public int getCount() {
		return medicalList == null ? 0 : medicalList.size();
	}

	@Override
	public Object getItem(int position) {
		return medicalList == null ? null : medicalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MedicalListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.medical_list_item, null);
			holder = new MedicalListViewHolder();
			holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.medical_list_item_select);
			holder.nameText = (TextView) convertView.findViewById(R.id.medical_list_item_name);
			holder.headImage = (ImageView) convertView.findViewById(R.id.medical_list_item_headurl);
			holder.specialtyText = (TextView) convertView.findViewById(R.id.medical_list_item_specialty);
			holder.cityImage = (ImageView) convertView.findViewById(R.id.medical_list_item_city);
			holder.hospitalText = (TextView) convertView.findViewById(R.id.medical_list_item_hospital);
			holder.remoteImage = (ImageView) convertView.findViewById(R.id.isRemote);
			holder.toImage = (ImageView) convertView.findViewById(R.id.medical_list_item_to);
			holder.star1 = (ImageView) convertView.findViewById(R.id.list_item_start1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.list_item_start2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.list_item_start3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.list_item_start4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.list_item_start5);

			holder.certLevel1 = (ImageView) convertView.findViewById(R.id.certification_level_1);
			holder.certLevel2 = (ImageView) convertView.findViewById(R.id.certification_level_2);
			holder.certLevel3 = (ImageView) convertView.findViewById(R.id.certification_level_3);
			holder.certLevel4 = (ImageView) convertView.findViewById(R.id.certification_level_4);
			holder.certLevel5 = (ImageView) convertView.findViewById(R.id.certification_level_5);

			convertView.setTag(holder);
		} else {
			holder = (MedicalListViewHolder) convertView.getTag();
		}

		// The old listener is removed first. In a recycled row, setChecked below would otherwise
		// fire the listener of the doctor shown there before, which would change checkedItems and
		// call the select listener.
		holder.selectCheckBox.setOnCheckedChangeListener(null);
		holder.selectCheckBox.setChecked(false);

		final InquiryManageMedical medical = medicalList.get(position);
		// The checked state is looked up by staffId, so it follows the doctor rather than the row
		// position when rows are recycled or the list is replaced.
		if (checkedItems.containsKey(medical.staffId)) {
			holder.selectCheckBox.setChecked(true);
		} else {
			holder.selectCheckBox.setChecked(false);
		}

		// 是否远程医生
		if (medical.isRemote == 1) {
			// Shown only when isRemote is exactly 1.
			holder.remoteImage.setVisibility(View.VISIBLE);
		} else {
			holder.remoteImage.setVisibility(View.GONE);
		}

		String name = medical.name;
		String headUrl = medical.headUrl;

		holder.nameText.setText(name);
		holder.specialtyText.setText(medical.specialty);
		holder.hospitalText.setText(medical.hospitalName);
		// sameCity 0 hides the city icon, and any other value shows it.
		if (medical.sameCity == 0) {
			holder.cityImage.setVisibility(View.GONE);
		} else {
			holder.cityImage.setVisibility(View.VISIBLE);
		}

		// 显示头像
		holder.headImage.setImageResource(R.drawable.medical_120);
		// The placeholder and the empty tag are set on every bind, so a recycled row with a blank
		// headUrl shows medical_120 rather than the previous doctor's picture.
		holder.headImage.setTag("");
		if (!StringUtil.isBlank(headUrl) && holder.headImage != null) {
			// This list uses the "/press" suffix on the download URL, where chat rows use "/thum".
			String imageUrl = AppConfig.fileDownloadUrl + headUrl + "/press";
			ImageLoader.displayImageResized(holder.headImage, imageUrl, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
		}

		// **********星级
		int appeciatedLevel = medical.appeciatedLevel;
		// Star i is full (star_1) when i is at most appeciatedLevel / 2.0, half (star_2) when it
		// lies strictly between i-1 and i, and empty (star_3) otherwise. For example, level 7
		// gives 3.5: stars 1 to 3 are full, star 4 is half and star 5 is empty. Level 0 leaves all
		// five empty.
		Map<Integer, ImageView> starMap = new HashMap<Integer, ImageView>();
		starMap.put(1, holder.star1);
		starMap.put(2, holder.star2);
		starMap.put(3, holder.star3);
		starMap.put(4, holder.star4);
		starMap.put(5, holder.star5);

		for (int i = 1; i <= 5; i++) {
			if (i <= appeciatedLevel / 2.0) {
				starMap.get(i).setImageResource(R.drawable.star_1);
			} else if (((i - 1) < appeciatedLevel / 2.0) && (i > appeciatedLevel / 2.0)) {
				starMap.get(i).setImageResource(R.drawable.star_2);
			} else {
				starMap.get(i).setImageResource(R.drawable.star_3);
			}
		}

		// **************认证级别******************//
		holder.certLevel1.setVisibility(View.GONE);
		holder.certLevel2.setVisibility(View.GONE);
		holder.certLevel3.setVisibility(View.GONE);
		holder.certLevel4.setVisibility(View.GONE);
		holder.certLevel5.setVisibility(View.GONE);
		// All five icons are hidden first, then levels 2 to 5 show that many, starting from
		// certLevel1. Level 1, 0 or any other value leaves all of them hidden.
		int certLevel = medical.certification;
		// The log string is built only when debug logging is on.
		if (Logger.debugEnabled) {
			Logger.logDebug("MedicalListAdapter", "certLevel:" + certLevel);
		}
		switch (certLevel) {
		case 2:
			holder.certLevel1.setVisibility(View.VISIBLE);
			holder.certLevel2.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.certLevel1.setVisibility(View.VISIBLE);
			holder.certLevel2.setVisibility(View.VISIBLE);
			holder.certLevel3.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.certLevel1.setVisibility(View.VISIBLE);
			holder.certLevel2.setVisibility(View.VISIBLE);
			holder.certLevel3.setVisibility(View.VISIBLE);
			holder.certLevel4.setVisibility(View.VISIBLE);
			break;
		case 5:
			holder.certLevel1.setVisibility(View.VISIBLE);
			holder.certLevel2.setVisibility(View.VISIBLE);
			holder.certLevel3.setVisibility(View.VISIBLE);
			holder.certLevel4.setVisibility(View.VISIBLE);
			holder.certLevel5.setVisibility(View.VISIBLE);
			break;
		}

		// Attached only after the checked state is restored, so restoring it does not call the
		// select listener.
		holder.selectCheckBox.setOnCheckedChangeListener(new MedicalCheckedChangeListener(this, holder, medical));

		holder.headImage.setOnClickListener(new MedicalHeadClickListener(this, medical));

		holder.toImage.setOnClickListener(new MedicalToClickListener(this, medical));

		return convertView;
	}
}
