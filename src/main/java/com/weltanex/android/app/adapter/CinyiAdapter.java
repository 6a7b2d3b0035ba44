/*
 * Feeds a ListView with one row per CinyiModel, showing the doctor's name, an avatar, a lock badge
 * and a same-city badge. The list is held by reference, and setDoctors can swap it, after which
 * the caller must call notifyDataSetChanged for the list to redraw. getView reuses recycled rows
 * through the CinyiHolder kept in each row's tag, so every bind resets each widget it touches
 * instead of relying on the inflated defaults.
 */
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
import com.weltanex.android.app.model.CinyiModel;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class CinyiAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CinyiModel> doctors = new ArrayList<CinyiModel>();

    /**
     * Keeps the caller's list itself, not a copy, so the empty list the field starts with is
     * discarded.
     */
    public CinyiAdapter(Context context, ArrayList<CinyiModel> items) {
        this.context = context;
        this.doctors = items;
    }

    public final void setDoctors(ArrayList<CinyiModel> doctors) {
        this.doctors = doctors;
    }

    @Override
    public final int getCount() {
        // A null list counts as 0 rows, the same as an empty one, so the adapter can be attached
        // before data arrives.
        if (doctors != null && doctors.size() > 0)
            return doctors.size();
        
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // A null or empty list yields null; otherwise an out-of-range position throws from
        // ArrayList.get.
        if (doctors != null && doctors.size() > 0)
            return doctors.get(position);
        
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        CinyiHolder holder;
        
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new CinyiHolder();
            currentView = LayoutInflater.from(context).inflate(R.layout.inquirymanage_add_item, null);
            holder.nameText = (TextView) currentView.findViewById(R.id.add_item_name);
            holder.picImage = (ImageView) currentView.findViewById(R.id.add_item_pic);
            holder.roleImage = (ImageView) currentView.findViewById(R.id.add_item_role);
            holder.deleteImage = (ImageView) currentView.findViewById(R.id.add_item_delete);
            holder.cityImage = (ImageView) currentView.findViewById(R.id.add_item_city);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (CinyiHolder) currentView.getTag();
        }
        
        // The delete icon is hidden on every bind, so this list never shows it.
        holder.deleteImage.setVisibility(View.GONE);
        CinyiModel doctor = doctors.get(position);
        String url = doctor.doctorHeadUrl;
        holder.nameText.setText(doctor.doctorName); // 名字

        int status = doctor.status;
        int role = doctor.roleId;
        
        // With a head URL, the role placeholder is applied first and the remote image is then
        // requested from fileDownloadUrl + url + "/press"; for url "a1" that is fileDownloadUrl
        // followed by "a1/press".
        if(!StringUtil.isBlank(url)) {
            AvatarImageUtil.setAvatarImage(holder.picImage, role, 140);
            String imageUrl = AppConfig.fileDownloadUrl + url + "/press";
            ImageLoader.displayImageResized(holder.picImage, imageUrl, holder.picImage.getMeasuredWidth(), holder.picImage.getMeasuredHeight(), true);
        } else {
            // Without a URL, the tag and drawable are cleared so a recycled row does not keep the
            // previous doctor's picture before the role placeholder is set.
            holder.picImage.setTag("");
            holder.picImage.setImageDrawable(null); // 头像为空
            AvatarImageUtil.setAvatarImage(holder.picImage, role, 140);
        }
        
        // 设置医生的状态
        if (status == 1 || status == 2) {
            holder.roleImage.setVisibility(View.GONE);
        } else {
            holder.roleImage.setVisibility(View.VISIBLE);
            AvatarImageUtil.setLockImage(holder.roleImage, status, 140);
        }
        
        // 同城
        if (doctor.isSameCity == 0) {
            holder.cityImage.setVisibility(View.GONE);
        } else {
            holder.cityImage.setVisibility(View.VISIBLE);
        }

        return currentView;
    }

    public final class CinyiHolder {
        ImageView picImage;
        TextView nameText;

        ImageView deleteImage;
        ImageView roleImage;
        ImageView cityImage;
    }
}
