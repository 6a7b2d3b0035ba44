/*
 * Backs a city list in which each row shows a city's area name and, for cities whose alpha flag is
 * 1, a header with the upper-cased first letter of its spelling. buildAlphaIndex walks the list
 * once and records the first position of each section key. It then sorts the keys into the
 * sections array and hands the key-to-position map to the alphabet bar, if one was given. The
 * adapter reads the list it was given directly, so the index reflects the list only as of the last
 * buildAlphaIndex call.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CityAdapter2 extends BaseAdapter {

	private int selectedIndex = -1;

	private int lastIndex = 0;

	private int offset = 0;

	private HashMap<String, Integer> indexer;

	private LayoutInflater inflater;

	private int layoutId;

	private Activity activity;

	private List<City> cities;

	QuickAlphabeticBar alphaBar;

	public CityAdapter2(Activity activity,List<City> cities,QuickAlphabeticBar alphaBar){
		// Delegates to the private constructor; the byte argument only selects that overload.
		this(activity, cities, alphaBar, (byte) 0);
	}

	private CityAdapter2(Activity activity,List<City> cities,QuickAlphabeticBar alphaBar,byte ignored){
		this.activity = activity;

		this.layoutId = R.layout.search_city_item;

		this.offset = 0;

		this.inflater = LayoutInflater.from(activity);

		this.cities = cities;

		// Starts empty and is filled only by buildAlphaIndex.
		this.indexer = new HashMap<String, Integer>();

		// Sized to the city count here, then replaced in buildAlphaIndex by the sorted distinct
		// keys.
		this.sections = new String[cities.size()];
		this.alphaBar = alphaBar;
	}

	private String[] sections;

	public final void buildAlphaIndex() {
		for (int i = 0; i < cities.size(); i++) { // 遍历城市列表
			// 当前汉语拼音首字母
			String currentStr = cities.get(i).spell.substring(0, 1);
			String key = null;
			if (currentStr == null || currentStr.trim().length() == 0) { // 空首字符
				key ="#";
			} else {
				char alpha = currentStr.trim().substring(0, 1).charAt(0);
				Pattern p = Pattern.compile("");
				Matcher m = p.matcher("" + alpha);
				if (m.matches()) {
					key =(""+alpha).toUpperCase();
				} else {
					key = "#";
				}
			}
			// Only the first position of each key is stored. For keys K, L, L at rows 0, 1, 2 the
			// map holds K -> 0 and L -> 1, the row where each section starts.
			if(!this.indexer.containsKey(key)){
				this.indexer.put(key, i);
			}
		}

		Set<String> sectionLetters = indexer.keySet();

		// sort the sections
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Keys sort in natural String order, so the sections come out ascending whatever the order
		// of the cities.
		Collections.sort(sectionList);

		this.sections = new String[sectionList.size()];

		sectionList.toArray(this.sections);

		if(alphaBar!=null){
			alphaBar.setAlphaIndexer(indexer);
		}

	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.alphaLayout = convertView.findViewById(R.id.l_alpha);
			holder.alphaView = (TextView)convertView.findViewById(R.id.t_alpha);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		City city = (City)getItem(position);
		String name = city.area_name;
		holder.nameView.setText(name);
		
		// The header shows only on rows flagged alpha == 1. Otherwise it is set to GONE, so a
		// recycled view drops a header bound earlier.
		if(city.alpha == 1){
			holder.alphaLayout.setVisibility(View.VISIBLE);
			holder.alphaView.setText(city.spell.substring(0,1).toUpperCase());
		}else{
			holder.alphaLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static final class ViewHolder{
		TextView nameView;
		View alphaLayout;
		TextView alphaView;
	}
}
