/*
 * Binds InquiryManageMedical entries to member rows that show a name, specialty, hospital, head
 * image, lock overlay, remote and same-city badges, a star rating and up to five certification
 * icons. The caller sets the public medicals list and showBadges, then calls notifyDataSetChanged;
 * nothing is copied. getView reuses rows through MedicalHolder. Because a reused row may have
 * shown another member, each bind resets every widget it touches before applying the current
 * entry.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.List;

public final class MedicalAdapter extends BaseAdapter {
    private Context context;
    /**
     * When false, the remote and same-city badges stay hidden whatever the data says.
     */
    public boolean showBadges = true;
    public List<InquiryManageMedical> medicals;

    public MedicalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, and getItem returns null for it.
        if (medicals == null) {
            return 0;
        }

        return medicals.size();
    }

    @Override
    public final Object getItem(int i) {
        if (medicals == null) {
            return null;
        }

        return medicals.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        MedicalHolder holder;
        
        // A fresh row is inflated and its widgets are cached in the tag; a recycled row reuses
        // that cache.
        if (convertView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.cinyi_member_list_item, null);
            holder = new MedicalHolder();
            holder.nameText = (TextView) currentView.findViewById(R.id.name);
            holder.headImage = (ImageView) currentView.findViewById(R.id.headurl);
            holder.specialtyText = (TextView) currentView.findViewById(R.id.specialty);
            holder.hospitalText = (TextView) currentView.findViewById(R.id.hospital);

            holder.remoteImage = (ImageView) currentView.findViewById(R.id.isRemote);
            holder.sameCityImage = (ImageView) currentView.findViewById(R.id.sameCity);

            holder.ratingBar = (RatingBar) currentView.findViewById(R.id.ratingbar);
            holder.level1Image = (ImageView) currentView.findViewById(R.id.level_1);
            holder.level2Image = (ImageView) currentView.findViewById(R.id.level_2);
            holder.level3Image = (ImageView) currentView.findViewById(R.id.level_3);
            holder.level4Image = (ImageView) currentView.findViewById(R.id.level_4);
            holder.level5Image = (ImageView) currentView.findViewById(R.id.level_5);

            holder.headStatusImage = (ImageView) currentView.findViewById(R.id.headstatus);

            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (MedicalHolder) currentView.getTag();
        }
        
        InquiryManageMedical medical = medicals.get(position);
        String name = medical.name;
        String url = medical.headUrl;
        holder.nameText.setText(name);
        holder.specialtyText.setText(medical.specialty);
        holder.hospitalText.setText(medical.hospitalName);
        
        // The default head image and an empty tag are set before any load, so a reused row, or a
        // member without a URL, shows the placeholder.
        holder.headImage.setImageResource(R.drawable.medical_120);
        holder.headImage.setTag("");
        
        if (!StringUtil.isBlank(url) && holder.headImage != null) {
            // No "/press" suffix is added here: for headUrl "m3" the request goes to
            // fileDownloadUrl followed by "m3".
            String imageUrl = AppConfig.fileDownloadUrl + url;
            ImageLoader.displayImageResized(holder.headImage, imageUrl, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
        }
        
        // 设置用户审核中状态
        if (!(medical.status == 1 || medical.status == 2)) {
            holder.headStatusImage.setImageResource(R.drawable.lock_120);
            holder.headStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.headStatusImage.setVisibility(View.GONE);
        }
        
        // A badge is shown only when its flag equals 1 and showBadges is true.
        if (medical.isRemote == 1 && showBadges) {
            holder.remoteImage.setVisibility(View.VISIBLE);
        } else {
            holder.remoteImage.setVisibility(View.GONE);
        }

        if (medical.sameCity == 1 && showBadges) {
            holder.sameCityImage.setVisibility(View.VISIBLE);
        } else {
            holder.sameCityImage.setVisibility(View.GONE);
        }

        // appeciatedLevel is halved into stars, so 7 becomes 3.5.
        holder.ratingBar.setRating(medical.appeciatedLevel/2.0F);
        // All five icons are hidden first, so the switch only has to turn on the icons for the
        // current level.
        holder.level1Image.setVisibility(View.GONE);
        holder.level2Image.setVisibility(View.GONE);
        holder.level3Image.setVisibility(View.GONE);
        holder.level4Image.setVisibility(View.GONE);
        holder.level5Image.setVisibility(View.GONE);
        
        int certLevel = medical.certification;
        // The level is logged only while debug logging is enabled.
        if (Logger.debugEnabled) {
            Logger.logDebug("MedicalsearchListAdapter", "certLevel:" + certLevel);
        }
        
        // 认证等级
        switch (certLevel) {
        case 2:
            holder.level1Image.setVisibility(View.VISIBLE);
            holder.level2Image.setVisibility(View.VISIBLE);
            break;
        case 3:
            holder.level1Image.setVisibility(View.VISIBLE);
            holder.level2Image.setVisibility(View.VISIBLE);
            holder.level3Image.setVisibility(View.VISIBLE);
            break;
        case 4:
            holder.level1Image.setVisibility(View.VISIBLE);
            holder.level2Image.setVisibility(View.VISIBLE);
            holder.level3Image.setVisibility(View.VISIBLE);
            holder.level4Image.setVisibility(View.VISIBLE);
            break;
        case 5:
            holder.level1Image.setVisibility(View.VISIBLE);
            holder.level2Image.setVisibility(View.VISIBLE);
            holder.level3Image.setVisibility(View.VISIBLE);
            holder.level4Image.setVisibility(View.VISIBLE);
            holder.level5Image.setVisibility(View.VISIBLE);
            break;
        }
        
        return currentView;
    }

    /**
     * Holds the row widgets so their lookups run once per inflated row.
     */
    private static final class MedicalHolder {
        ImageView headImage;
        TextView nameText;
        TextView specialtyText;
        TextView hospitalText;

        ImageView remoteImage;

        ImageView sameCityImage;
        RatingBar ratingBar;

        ImageView level1Image;
        ImageView level2Image;
        ImageView level3Image;
        ImageView level4Image;
        ImageView level5Image;
        ImageView headStatusImage;
    }
}
