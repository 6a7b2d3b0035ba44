/*
 * Shows a list of doctors from VideoMedical entries. Each row gets a name, specialty, hospital,
 * video service price, head image and a five-star rating. Row views are inflated once and reused
 * through a holder kept in the view's tag. The head image starts as a default drawable and is
 * loaded from AppConfig.fileDownloadUrl plus the entry's headImgUrl when that is not blank. The
 * rating appeciatedLevel is read at two points per star, with a half star for an odd value.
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
import com.weltanex.android.app.model.VideoMedical;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生列表adapter
 * 
 * 
 */
public final class VideoMedicalAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	private Context context;
	ArrayList<VideoMedical> medicalList;

	public VideoMedicalAdapter(Context context,
			ArrayList<VideoMedical> medicalList) {
		//初始化布局加载器
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.medicalList = medicalList;
	}

	//设置adapter的datasource
	public final void setMedicalList(
			ArrayList<VideoMedical> medicalList) {
		// Only swaps the reference; the list view shows the new data after the adapter is
		// notified.
		this.medicalList = medicalList;
	}

	// 定义私有类，用于储存视图holder信息数据
	private static final class VideoMedicalHolder {
		TextView nameText;
		ImageView headImage;
		TextView specialtyText;
		TextView hospitalText;
		TextView priceText;
		
		ImageView starImage1;
		ImageView starImage2;
		ImageView starImage3;
		ImageView starImage4;
		ImageView starImage5;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return (null == medicalList) ? 0 : medicalList.size();
	}

	@Override
	public final Object getItem(int position) {
		return (null == medicalList) ? 0 : medicalList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the position, so ids do not stay with an entry when the list changes.
		return position;
	}

	// 返回一个View,ListView会将该View添加至其Item
	@Override
	public final View getView(final int position, View view,
			ViewGroup viewGroup) {
		VideoMedicalHolder holder;
		// 如参数view为null则解析item布局
		if (null == view) {
			//绑定video_medical_list_item作为每行的数据视图
			view = inflater.inflate(R.layout.video_medical_list_item, viewGroup, false);

			holder = new VideoMedicalHolder();

			holder.nameText = (TextView) view.findViewById(R.id.list_item_name);
			holder.headImage = (ImageView) view
					.findViewById(R.id.list_item_headurl);
			holder.specialtyText = (TextView) view
					.findViewById(R.id.list_item_specialty);
			holder.hospitalText = (TextView) view
					.findViewById(R.id.list_item_hospital);

			holder.starImage1 = (ImageView) view
					.findViewById(R.id.list_item_start1);
			holder.starImage2 = (ImageView) view
					.findViewById(R.id.list_item_start2);
			holder.starImage3 = (ImageView) view
					.findViewById(R.id.list_item_start3);
			holder.starImage4 = (ImageView) view
					.findViewById(R.id.list_item_start4);
			holder.starImage5 = (ImageView) view
					.findViewById(R.id.list_item_start5);

			holder.priceText = (TextView) view
					.findViewById(R.id.list_item_price);
			

			view.setTag(holder);
		} else {
			// A recycled view already carries its holder, so all ten lookups are skipped.
			holder = (VideoMedicalHolder) view.getTag();
		}

		// 每个ITEM对应的那个实例
		final VideoMedical item = medicalList.get(position);

		String realName = item.realName;
		String headImgUrl = item.headImgUrl;
		holder.nameText.setText(realName);
		holder.specialtyText.setText(item.specialtyName);
		holder.hospitalText.setText(item.hospitalName);
		// servicePriceVideo is passed as the format argument of the video_medicallist_item_price
		// string.
		holder.priceText.setText(context.getString(R.string.video_medicallist_item_price, item.servicePriceVideo));
		
		// The default drawable is set before any load, so a recycled row does not keep the
		// previous doctor's photo when this entry has no headImgUrl.
		holder.headImage.setImageResource(R.drawable.medical_120);
		holder.headImage.setTag("");
		if (!StringUtil.isBlank(headImgUrl) && null != holder.headImage) {
			String fullPath = AppConfig.fileDownloadUrl + headImgUrl;
			// The measured width and height come from the last measure pass, and both are 0 for a
			// view that has not been measured yet.
			ImageLoader.displayImageResized(holder.headImage, fullPath,holder.headImage.getMeasuredWidth(),holder.headImage.getMeasuredHeight(), true);
		}
		
		//得到AppreciatedLevel
		int AppreciatedLevel = item.appeciatedLevel;
		
		//把这个变量的值与每个星星的ID绑定到Map里面
		Map<Integer,ImageView> starImageMap = new HashMap<Integer, ImageView>();
		// Keys 1 to 5 map each star number to its view, so the loop below can address the stars by
		// index.
		starImageMap.put(1, holder.starImage1);
		starImageMap.put(2, holder.starImage2);
		starImageMap.put(3, holder.starImage3);
		starImageMap.put(4, holder.starImage4);
		starImageMap.put(5, holder.starImage5);
		
		//遍历星星ID (1,2,3,4,5)
		for(int i = 1; i <= 5; i++) {
			// Example: for level 7 the half is 3.5. Stars 1 to 3 satisfy i <= 3.5 and get star_1.
			// Star 4 has 3 < 3.5 < 4 and gets star_2. Star 5 gets star_3. A level of 0 or below
			// leaves all five as star_3, and 10 or more fills all five.
			if (i <= AppreciatedLevel/2.0) {
				starImageMap.get(i).setImageResource(R.drawable.star_1);
			} else if (i-1 < AppreciatedLevel/2.0 && i >AppreciatedLevel/2.0) {
				starImageMap.get(i).setImageResource(R.drawable.star_2);
			} else {
				starImageMap.get(i).setImageResource(R.drawable.star_3);
			}
		}
		
		return view;
	}
	
}
