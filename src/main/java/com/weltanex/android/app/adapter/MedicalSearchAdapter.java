/*
 * Binds doctor search results to list rows. Each row shows the name, specialty and hospital, a
 * head image loaded from the configured download server, a remote-service icon, a five-star rating
 * and up to five certification badges. getView recycles rows through a holder stored in the view's
 * tag. Every field it binds is therefore reset or overwritten on each call, so values from the row
 * a view showed before do not carry over. clearMedicals empties the current list in place, while
 * setMedicals swaps in a new one; neither refreshes the view by itself.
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
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生搜索结果的列表{@link InquiryManageMedical}适配器。
 *
 */
public final class MedicalSearchAdapter extends BaseAdapter {

    private Activity activity;
    private List<InquiryManageMedical> medicals;
    
    public MedicalSearchAdapter(Activity activity, List<InquiryManageMedical> medicals) {
        this.activity = activity;
        this.medicals = medicals;
    }
    
    /**
     * Empties the list object the adapter holds. The adapter keeps the reference it was given, so
     * the caller's list is emptied too.
     */
    public final void clearMedicals(){
    	medicals.clear();
    }

    public final void setMedicals(ArrayList<InquiryManageMedical> medicals) {
        this.medicals = medicals;
    }

    public final int getCount() {
        return medicals.size();
    }

    public final Object getItem(int position) {
        return medicals.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        MedicalViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent; the holder built here is stored as the tag so later calls
            // with this view skip the lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.medical_search_item, null);
            holder = new MedicalViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.medical_list_item_name);
            holder.headImage = (ImageView)convertView.findViewById(R.id.medical_list_item_headurl);
            holder.specialtyView =(TextView)convertView.findViewById(R.id.medical_list_item_specialty);
            holder.hospitalView = (TextView)convertView.findViewById(R.id.medical_list_item_hospital);
            holder.remoteIcon = (ImageView)convertView.findViewById(R.id.isRemote);
            holder.starView1 = (ImageView)convertView.findViewById(R.id.list_item_start1);
            holder.starView2 = (ImageView)convertView.findViewById(R.id.list_item_start2);
            holder.starView3 = (ImageView)convertView.findViewById(R.id.list_item_start3);
            holder.starView4 = (ImageView)convertView.findViewById(R.id.list_item_start4);
            holder.starView5 = (ImageView)convertView.findViewById(R.id.list_item_start5);
            holder.certLevelView1 = (ImageView)convertView.findViewById(R.id.certification_level_1);
            holder.certLevelView2 = (ImageView)convertView.findViewById(R.id.certification_level_2);
            holder.certLevelView3 = (ImageView)convertView.findViewById(R.id.certification_level_3);
            holder.certLevelView4 = (ImageView)convertView.findViewById(R.id.certification_level_4);
            holder.certLevelView5 = (ImageView)convertView.findViewById(R.id.certification_level_5);
            convertView.setTag(holder);
        } else {
            holder = (MedicalViewHolder) convertView.getTag();
        }
        InquiryManageMedical medical = medicals.get(position);
        String nameStr = medical.name;
        String headUrlStr = medical.headUrl;
        holder.nameView.setText(nameStr);
        holder.specialtyView.setText(medical.specialty);
        holder.hospitalView.setText(medical.hospitalName);
        // The placeholder image and empty tag are applied before any load, so a row with a blank
        // head URL does not keep the picture of the row this view showed before.
        holder.headImage.setImageResource(R.drawable.medical_120);
        holder.headImage.setTag("");
        
        if (!StringUtil.isBlank(headUrlStr)) {
            if (holder.headImage != null) {
                // The stored head path is appended to AppConfig.fileDownloadUrl to form the full
                // address. The image is requested at the view's current measured width and height.
                String headUrl = AppConfig.fileDownloadUrl + headUrlStr;
                ImageLoader.displayImageResized(holder.headImage, headUrl, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
            }
        }
       // Only isRemote equal to 1 shows the remote icon. Any other value hides it with GONE, so it
       // takes no space in the row.
       if(medical.isRemote==1){
			holder.remoteIcon.setVisibility(View.VISIBLE);
		}else{
			holder.remoteIcon.setVisibility(View.GONE);
		}
    	int appeciatedLevel = medical.appeciatedLevel;
        // Maps star positions 1 to 5 to their views so the loop below can address them by index.
        Map<Integer,ImageView> starViewMap = new HashMap<Integer,ImageView>();
        starViewMap.put(1, holder.starView1);
        starViewMap.put(2, holder.starView2);
        starViewMap.put(3, holder.starView3);
        starViewMap.put(4, holder.starView4);
        starViewMap.put(5, holder.starView5);
        // appeciatedLevel is halved to a star count. Star i is full when i is at most half the
        // level. It is half when half the level falls strictly between i-1 and i, and empty
        // otherwise. For level 7, half is 3.5: stars 1 to 3 are full, star 4 is half and star 5 is
        // empty. Level 0 or below gives five empty stars, and any level of 10 or more gives five
        // full ones.
        for(int i=1;i<=5;i++){
        	if(i<=appeciatedLevel/2.0d){
        		starViewMap.get(i).setImageResource(R.drawable.star_1);
        	}else if((i-1)<appeciatedLevel/2.0d && i>appeciatedLevel/2.0d){
        		starViewMap.get(i).setImageResource(R.drawable.star_2);
        	}else{
        		starViewMap.get(i).setImageResource(R.drawable.star_3);
        	}
        	
        }
        
        
        // All badges are hidden first because the view may be recycled from a row with a higher
        // level; the switch then shows only as many as this doctor has.
        holder.certLevelView1.setVisibility(View.GONE);
        holder.certLevelView2.setVisibility(View.GONE);
        holder.certLevelView3.setVisibility(View.GONE);
        holder.certLevelView4.setVisibility(View.GONE);
        holder.certLevelView5.setVisibility(View.GONE);
        int certLevel = medical.certification;
        if (Logger.debugEnabled) {
        	Logger.logDebug("MedicalsearchListAdapter", "certLevel:" + certLevel);
        }
        // Levels 2 to 5 show that many badges, counting from the first. Levels 0 and 1, and any
        // other value, leave all five hidden.
        switch (certLevel) {
        case 0:
            // do nothing
            break;
        case 1:
            // do nothing
            break;
        case 2:
            holder.certLevelView1.setVisibility(View.VISIBLE);
            holder.certLevelView2.setVisibility(View.VISIBLE);
            break;
        case 3:
            holder.certLevelView1.setVisibility(View.VISIBLE);
            holder.certLevelView2.setVisibility(View.VISIBLE);
            holder.certLevelView3.setVisibility(View.VISIBLE);
            break;
        case 4:
            holder.certLevelView1.setVisibility(View.VISIBLE);
            holder.certLevelView2.setVisibility(View.VISIBLE);
            holder.certLevelView3.setVisibility(View.VISIBLE);
            holder.certLevelView4.setVisibility(View.VISIBLE);
            break;
        case 5:
            holder.certLevelView1.setVisibility(View.VISIBLE);
            holder.certLevelView2.setVisibility(View.VISIBLE);
            holder.certLevelView3.setVisibility(View.VISIBLE);
            holder.certLevelView4.setVisibility(View.VISIBLE);
            holder.certLevelView5.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        return convertView;
    }

    private static final class MedicalViewHolder {
        TextView nameView;
        ImageView headImage;
        TextView specialtyView;
        TextView hospitalView;
        ImageView remoteIcon;
        ImageView starView1;
        ImageView starView2;
        ImageView starView3;
        ImageView starView4;
        ImageView starView5;
        ImageView certLevelView1;
        ImageView certLevelView2;
        ImageView certLevelView3;
        ImageView certLevelView4;
        ImageView certLevelView5;
    }
}
