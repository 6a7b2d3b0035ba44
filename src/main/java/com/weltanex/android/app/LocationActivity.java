/*
 * Shows a city picker: hot cities first, then all cities grouped under letter header rows, with a
 * strip of index labels at the side, while the AMap location service tries to find the current
 * city. initData fills cityList, with sortIndex building the lettered part and the hot entries
 * going in front, and initSelector then maps each label to a list position. The strip is only
 * built in onWindowFocusChanged, once its height is known. A good fix fills locatedCity and shows
 * its name, and closeGPS then stops updates.
 */
package com.weltanex.android.app;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.weltanex.android.app.activity.tabhost.TabCallBack;
import com.weltanex.android.app.adapter.CityAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class LocationActivity extends CommonTitleActivity implements AMapLocationListener{
	private static final long serialVersionUID = 1L;
	public static String TAG="LocationActivity";
	public static TabCallBack mCallBack;
	LocationManagerProxy locationManager;
	/**
	 * Labels in strip order; initSelector matches each against City.index ignoring case, and the
	 * strip height is split evenly among all 27.
	 */
	String [] indexStr = new String[]{"热","A","B","C","D","E","F","G","H","I","J","K","L"
				,"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
	/**
	 * Maps a label to a list position; a label with no matching row gets no key.
	 */
	Map<String, Integer> cityIndexMap;
	int indexItemHeight;
	LinearLayout indexLayout;
	TextView title;
	ListView listView;
	ArrayList<City> cityList = new ArrayList<City>();

	CityAdapter cityAdapter;

	private EditText searchEdit;

	private final static int REQUEST_DRUGLIST = 44;
	
	 private TextView mLocation;
	 private TextView mLocationType;
	
	 Handler handler = new LocationHandler(this) ;
		
	 City locatedCity;
	 boolean located = false;
	/**
	 * 关闭定位
	 */
	private void closeGPS() {
		// Dropping message 1 keeps the delayed message posted in onCreate from being handled after
		// updates have stopped.
		handler.removeMessages(1);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
	}

	
	final void init() {
		locationManager = LocationManagerProxy.getInstance(this);
		/*
		 * 第一个参数是定位provider，第二个参数是时间间隔(毫秒)，第三个参数距离间隔单位是米，第四个参数是定位监听者
		 */
		locationManager.requestLocationData("lbs", 5 * 60 * 1000, 15,
				this);
		locationManager.setGpsEnable(false);
	}

	
	/**
	 *设置索引item 
	 */
	
	public  void getIndexView()
	{
		
		// Every label is indexItemHeight tall, so together they fill the strip.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, indexItemHeight);
		
		for(int i = 0;i<indexStr.length;i++)
		{
			TextView t=new TextView(this);
			t.setLayoutParams(params);
			t.setText(indexStr[i]);
			t.getPaint().setFakeBoldText(true);
			t.setPadding(20, 0, 20, 0);
			t.setTextColor(getResources().getColor(R.color.self_blue_2));
			indexLayout.addView(t);
			indexLayout.setOnTouchListener(new IndexTouchListener(this));
		}
		
	}
	
	public void initData()
	{
		// Runs before the static getCities calls; its return value is not kept.
		AreaDao.getInstance(this) ;
		ArrayList<City>alist = AreaDao.getCities(true) ;	
		// sortIndex appends the full list with letter headers, already sorted; hot cities go in
		// afterwards so the sort never moves them.
		sortIndex(AreaDao.getCities(false)) ;		
		cityList.addAll(0, alist);
		City c = new City() ;
		c.area_name = getResources().getString(R.string.hot_city) ;
		c.index = getResources().getString(R.string.hot) ;
		// The header is inserted last at position 0, giving: header, hot cities, then lettered
		// cities.
		cityList.add(0, c) ;		
		
		cityAdapter = new CityAdapter(this);
		cityAdapter.setCities(cityList) ;
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new LocationItemClickListener(this));
		
		initSelector();
	}
	public  void initSelector()
	{
		
		cityIndexMap = new HashMap<String, Integer>();
		
		for(int i=0;i<indexStr.length;i++)
		{
			
			for(int j=0;j<cityList.size();j++)
			{
				// put overwrites, so the last matching row wins; a city row only matches a letter
				// if its whole spelling is that letter, so this is normally the header row.
				if (cityList.get(j).index.toLowerCase().equals(
						indexStr[i].toLowerCase())) {
					cityIndexMap.put(indexStr[i], j);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		loadTitileView();
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
		listView = (ListView) findViewById(R.id.listView1);

		searchEdit = (EditText)findViewById(R.id.search);

		searchEdit.setOnClickListener(new SearchCityClickListener(this));

		findViewById(R.id.result_lay).setOnClickListener(new LocationConfirmClickListener(this));
		mLocation = (TextView) findViewById(R.id.location);
		mLocationType = (TextView) findViewById(R.id.location_type);
		mLocationType.setText(R.string.locationing);
		title=(TextView) findViewById(R.id.tv);
		title.setVisibility(View.INVISIBLE);
		
		String city = getIntent().getStringExtra("city") ;
		if(StringUtil.isBlank(city)){
			setHeaderTitle(R.string.current_city_beiji);
		}else{
			setHeaderTitle(getResources().getString(R.string.current_city)+city);
		}	
		// LocationHandler gets message 1 after 100 ms, once the rest of onCreate, including
		// initData, has run.
		handler.sendEmptyMessageDelayed(1, 100);
		initData();
	}
	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts only when it is non-null with error code 0; otherwise the city text is
		// hidden and the no-location message shown.
		if (amapLocation != null&&amapLocation.getAMapException().getErrorCode() == 0) {
			closeGPS();
		
			amapLocation.getCity();
			amapLocation.getCityCode();
			
			located = true;
			mLocation.setVisibility(View.VISIBLE);
			mLocation.setText(amapLocation.getCity()); 
			mLocationType.setText(R.string.gps);
			mLocationType.setVisibility(View.VISIBLE);
			
			locatedCity = new City();
			locatedCity.area_name = amapLocation.getCity();
			locatedCity.area_code = amapLocation.getCityCode();
			
			Logger.logDebug(TAG, "-------------------------city="+amapLocation.getCity());
		}else{
			mLocation.setVisibility(View.GONE);
			mLocationType.setText(R.string.no_location);
			mLocationType.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}



	@Override
	protected void onStop() {
		super.onStop();
		closeGPS();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("layoutIndex.getHeight()=" + indexLayout.getHeight());
		// Integer division: a 820 px strip gives 820 / 27 = 30 px per label, leaving 10 px empty.
		indexItemHeight = indexLayout.getHeight() / indexStr.length;
		// Runs on every focus change, so old labels are cleared before the set is added again.
		indexLayout.removeAllViews();
		getIndexView();
		
	}
	
	
	public  void sortIndex(ArrayList<City> list) {
		TreeSet<String> tSet = new TreeSet<String>();

		for (City e : list) {

			// Rows with a null or blank name are left out and add no header letter.
			if (e.area_name == null || e.area_name.trim().equals("")) {
				continue;
			}
			// The index becomes the full spelling and its first character names the header, so a
			// non-blank name needs a non-empty spell.
			e.index = e.spell;

			String c = String.valueOf(e.index.charAt(0)).toUpperCase();

			// TreeSet keeps one sorted entry per letter, so each letter gets a single header row.
			tSet.add(c);
			cityList.add(e);
		}
		for (String letter : tSet) {
			City robot = new City();
			robot.area_name = letter.toUpperCase();
			robot.index = letter;
			cityList.add(robot);
		}

		// 调用Collections类的sort()方法进行排序
		Collections.sort(cityList, new CityIndexComparator());
		String s = "sortIndex size=" + cityList.size();

	}
	
	/**
	 * Orders rows by index ignoring case; both arguments must be City objects with a non-null
	 * index.
	 */
	final static class CityIndexComparator implements Comparator<Object> {

		@Override
		public final int compare(Object o1, Object o2) {
			City p1 = (City) o1;
			City p2 = (City) o2;
			return p1.index.compareToIgnoreCase(p2.index);
		}

	}
}
