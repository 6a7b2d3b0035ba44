/*
 * Lists body parts for symptom selection, showing each SymptomRef's bodyName beside an icon taken
 * from bodyIcons by row position. The row at selectedPosition gets a white background with its
 * divider hidden; other rows get the app background with the divider shown. selectedPosition is
 * only read inside getView, so callers must refresh the list after changing it to see the
 * highlight move.
 */
package com.weltanex.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SymptomRef;

import java.util.ArrayList;

/**
 * 部位选择适配器
 * 
 * 
 */
public final class SymptomBodyAdapter extends BaseAdapter{
	private final String tag = "BodyAdapter";
	Context context;
	
	public ArrayList<SymptomRef> symptomRefs;
	public int selectedPosition = 0;
	
	 /**
	  * Icons are matched to rows by index alone. symptomRefs must therefore follow this order and
	  * hold at most 15 entries, or getView throws ArrayIndexOutOfBoundsException.
	  */
	 int[] bodyIcons = new int[] {
		R.drawable.self_body,
		R.drawable.self_eye,
		R.drawable.self_ear,
		R.drawable.self_mouth,
		R.drawable.self_nose,
		R.drawable.self_chest,
		R.drawable.self_neck,
		R.drawable.self_belly,
		R.drawable.self_upper_limb,
		R.drawable.self_lower_limb,
		R.drawable.self_skin,
		R.drawable.self_waist,
		R.drawable.self_drain,
		R.drawable.self_penggu,
		R.drawable.self_gougu
	};
	
	public SymptomBodyAdapter(Context con){
		
		// Starts empty, so getCount is 0 until callers fill the public symptomRefs list.
		symptomRefs = new ArrayList<SymptomRef>();
		context=con;
	}

	static final class BodyPartHolder{
		TextView nameText;
		ImageView iconImage;
		View lineView;
	}
	
	@Override
	public final int getCount(){
		return symptomRefs.size();
	}

	@Override
	public final Object getItem(final int position){
		return symptomRefs.get(position);
	}

	@Override
	public final long getItemId(final int position){
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		BodyPartHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.self_body_item, null);
			holder = new BodyPartHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.lineView = convertView.findViewById(R.id.line);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			// The holder set as the tag at inflation saves repeating the findViewById lookups.
			holder = (BodyPartHolder) convertView.getTag();
		}
		
		holder.iconImage.setImageResource(bodyIcons[position]);
		
		holder.nameText.setText(symptomRefs.get(position).bodyName);

		
		// Both branches set the background and the divider visibility, because a recycled view
		// keeps whatever state its previous row had.
		if(selectedPosition == position){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background_color_white));
			holder.lineView.setVisibility(View.GONE);
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		
		
		return convertView;
	}
	@Override
	public final boolean isEnabled(int position){
		return super.isEnabled(position);
	}
}
