/*
 * Binds followed doctors to myattention_listitem_medicine rows through BaseAttentionAdapter.
 * createView caches the avatar, the role badge and three text views. bindView fills the hospital,
 * title and name, and chooses the badge from status and doctorRole. It then sets a role
 * placeholder avatar and, when an image path exists, starts a remote load over it.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention.Medicine;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class MedicineAdapter extends BaseAttentionAdapter {

	/**
	 * Role badges indexed by doctorRole minus 1, so roles 1 to 5 map to search_1 to search_5.
	 */
	private int icons[];
	public ArrayList<Medicine> medicines;

	public MedicineAdapter(Context context) {
		super(context);
		icons = (new int[] { R.drawable.search_1, R.drawable.search_2,
				R.drawable.search_3, R.drawable.search_4, R.drawable.search_5 });
	}

	@Override
	public View createView(ViewGroup parent) {
		View retView = mInflater.inflate(R.layout.myattention_listitem_medicine, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.avatarImage = (ImageView) retView.findViewById(R.id.t_img);
		// The holder's hospital field holds the t_title view and its title field holds the
		// t_hospital view.
		holder.hospital = (TextView) retView.findViewById(R.id.t_title);
		holder.title = (TextView) retView.findViewById(R.id.t_hospital);
		holder.name = (TextView) retView.findViewById(R.id.t_name);
		holder.roleImage = (ImageView) retView.findViewById(R.id.t_role);
		retView.setTag(holder);
		return retView;
	}

	public void bindView(int position, ViewHolder holder) {
		Medicine medicine = medicines.get(position);
		holder.hospital.setText(medicine.doctorHospital);
		holder.title.setText(medicine.doctorTitle);
		holder.name.setText(medicine.doctorName);

		int role = medicine.doctorRole;
		int status = medicine.status;

		// Status 0 shows a lock image. Statuses 1 and 2 show the role icon, or hide the badge for
		// role 0. Any other status leaves the badge as the recycled row had it.
		switch (status) {
		case 0:
			holder.roleImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleImage, status, 120);
			break;
		case 1:
		case 2:
			if (role != 0) {
				holder.roleImage.setVisibility(View.VISIBLE);
				// For example, doctorRole 3 selects icons[2], which is search_3. A role above 5 or
				// below 0 falls outside the array.
				holder.roleImage.setImageResource(icons[medicine.doctorRole - 1]);
			} else {
				// 未设置角色
				holder.roleImage.setVisibility(View.GONE);
			}
			break;
		}

		String imgUrl = medicine.doctorImgURL;
		// The placeholder is set first, so a row with no image path does not keep the previous
		// doctor's photo.
		AvatarImageUtil.setAvatarImage(holder.avatarImage, role, 120);
		if (!StringUtil.isBlank(imgUrl)) {
			String url = AppConfig.fileDownloadUrl + imgUrl + "/press";
			// The avatar is requested as a square sized to the tab menu height in pixels.
			int size = mContext.getResources().getDimensionPixelSize(R.dimen.tab_menu_height);
			ImageLoader.displayImageResized(holder.avatarImage, url, size,
					size, true);
		}
	}

	public void removeMedicine(Medicine medicine) {
		// Removal matches by equals and then redraws the list.
		medicines.remove(medicine);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return medicines != null ? medicines.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return medicines != null ? medicines.get(position) : null;
	}

}
