/*
 * Binds CinyiCreateModel rooms to ListView rows, each with a name, a description, three counters,
 * a head image, a closed badge and a recommendation star. The model list is shared with the
 * caller: clear empties it in place, setModels replaces the reference, and addModels appends to
 * it. Each of these changes needs notifyDataSetChanged before it reaches the screen. getView
 * reuses rows through the CreateHolder stored in the row tag.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.CinyiCreateModel;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class CinyiCreateAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<CinyiCreateModel> models;
    
    public CinyiCreateAdapter(Activity activity, ArrayList<CinyiCreateModel> models)
    {
        this.activity = activity;
        this.models = models;
    }
    
    /**
     * Empties the same list object the caller passed in, so the caller's list is emptied too.
     */
    public final void clear()
    {
        models.clear();
    }
    
    public final void setModels(ArrayList<CinyiCreateModel> models) {
        this.models = models;
    }

    /**
     * Creates a list on demand when none is held, then appends the batch after the existing items,
     * keeping earlier entries in place.
     */
    public final void addModels(ArrayList<CinyiCreateModel> array) {
        if (models == null) {
            models = new ArrayList<CinyiCreateModel>();
        }
        
        models.addAll(array);
    }

    @Override
    public final int getCount()
    {
        // A null list counts as no rows, and getItem then returns null.
        return models == null ? 0 : models.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return models == null ? null : models.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static final class CreateHolder {
        TextView name;
        TextView summary;
        TextView memberCount;
        TextView inquiryCount;
        TextView answerCount;
        ImageView headImage;
        ImageView headCloseImage;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View currentView;
        CreateHolder holder;
        
        if (convertView == null) {
            currentView = LayoutInflater.from(activity).inflate(R.layout.cinyiinquiry_list_item, null);
            holder = new CreateHolder();
            holder.name = (TextView) currentView.findViewById(R.id.name);
            holder.summary = (TextView) currentView.findViewById(R.id.summary);
            holder.inquiryCount = (TextView) currentView.findViewById(R.id.inquiry_count);
            holder.answerCount = (TextView) currentView.findViewById(R.id.answer_count);
            holder.memberCount = (TextView) currentView.findViewById(R.id.member_count);
            holder.headImage = (ImageView) currentView.findViewById(R.id.headurl);
            holder.headCloseImage = (ImageView) currentView.findViewById(R.id.headurl_close);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (CreateHolder) currentView.getTag();
        }
        CinyiCreateModel model = models.get(position);
        String url = model.imgURL;

        // The circular background is set on every bind, so it sits behind whatever image is loaded
        // or remains when the image is cleared.
        holder.headImage.setBackgroundResource(R.drawable.circle_bg_small);
        if (!StringUtil.isBlank(url))
        {
            // For imgURL "r7" the request goes to fileDownloadUrl followed by "r7/press"; without
            // a URL the image is cleared so a recycled row shows only the background.
            String imageurl = AppConfig.fileDownloadUrl + url + "/press";
            ImageLoader2.displayImage(holder.headImage, imageurl, holder.headImage.getWidth(), holder.headImage.getHeight());
        }
        else
        {
            holder.headImage.setImageDrawable(null);
        }
        
        int status = model.status;
        // Status 1 hides the closed badge and status 0 shows it.
        if (status == 1) {
            holder.headCloseImage.setVisibility(View.GONE);
        } else if (status == 0) {
            holder.headCloseImage.setVisibility(View.VISIBLE);
        }
        
        int isRecommend = model.isRecommend;
        
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the star would have no area to draw in.
        Drawable stars = activity.getResources().getDrawable(R.drawable.recommend_icon);
        stars.setBounds(0, 0, stars.getMinimumWidth(), stars.getMinimumHeight());
        
        // isRecommend 1 puts the star to the right of the name, and 0 removes any star.
        switch(isRecommend) {
        case 0:
            holder.name.setCompoundDrawables(null, null, null, null);
            break;
        case 1:
            holder.name.setCompoundDrawables(null, null, stars, null);
            break;
        }
        
        String roomName = model.roomName;
        String roomDescript = model.roomDescription;
        holder.name.setText(roomName);
        holder.summary.setText(roomDescript);
        // Counts are turned into strings first, because TextView.setText with an int would look
        // the number up as a string resource ID.
        holder.inquiryCount.setText("" + model.inquiryCount);
        holder.answerCount.setText("" + model.answerCount);
        holder.memberCount.setText("" + model.medicalCount);
        
        return currentView;
    }
}
