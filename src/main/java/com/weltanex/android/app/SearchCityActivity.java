/*
 * Lists cities matching a search: a text watcher is attached to the search box, and setData takes
 * a result list, sorts it by spelling and shows it, or shows a tip when it is empty. The cancel
 * button has its own click listener.
 */
package com.weltanex.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.activity.tabhost.TabCallBack;
import com.weltanex.android.app.adapter.CityAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.util.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchCityActivity extends BaseActivity {
	private static final long serialVersionUID = 1L;
	public static TabCallBack mCallBack;
	String tag = "SearchCityActivity" ;

	CityAdapter cityAdapter ;
	View tipView ;
	ListView listView ;
	CitySpellComparator spellComparator ;
	AreaDao cityManager ;
	ArrayList<City>cityList ;
	ClearEditText searchEdit ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_main);
		cityManager = AreaDao.getInstance(this.getApplicationContext()) ;
		listView = (ListView) findViewById(R.id.listView1);
		tipView = findViewById(R.id.tip) ;
		
		spellComparator = new CitySpellComparator() ;
		
		View cancelBt  = findViewById(R.id.cancel);
		cancelBt.setOnClickListener(new OpenLocationClickListener(this));
		searchEdit = (ClearEditText) findViewById(R.id.search);
		
		searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
	}

	public void setData(ArrayList<City>result){
		
		// The adapter and item-click listener are made once, on the first call, and reused after.
		if(cityAdapter == null){
			cityAdapter =new CityAdapter(this.getApplicationContext()) ; 
			listView.setOnItemClickListener(new CityItemClickListener(this));
		}
		
		cityList = result ;
		
		if(cityList != null  && cityList.size()>0){
			// Sorts the caller's list in place; each City needs a non-null spell.
			Collections.sort(cityList, spellComparator) ;
			cityAdapter.setCities(cityList);
			
			listView.setAdapter(cityAdapter);
			tipView.setVisibility(View.GONE);	
			listView.setVisibility(View.VISIBLE);	
		}else{
			listView.setVisibility(View.GONE);	
			String s = searchEdit.getEditableText().toString() ;
			if(s != null && s.length()>0){
				tipView.setVisibility(View.VISIBLE);
			}else{
				tipView.setVisibility(View.GONE);
			}
			
		}
	}
	/**
	 * Orders by spell ignoring case, e.g. "Beijing" before "shanghai" since 'b' comes before 's'.
	 */
	final class CitySpellComparator implements Comparator<Object> {

		@Override
		public final int compare(Object objectA, Object objectB) {

			City personA = (City) objectA;
			City personB = (City) objectB;
			return personA.spell.compareToIgnoreCase(personB.spell);
		}
	}
}
