/*
 * Reads the area and city tables of a local SQLite file. The constructor opens the file and stores
 * the handle in the static database field, which every static query uses, so getInstance must run
 * once before any query. Each query walks a cursor, builds plain results and closes the cursor; a
 * query with no matches gives an empty string or an empty list. The province and child-area lists
 * reuse SpecialtyModel as an id and name pair.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.model.City;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * dao 数据库操作类
 * 
 */
public class AreaDao {

	private static AreaDao instance;
	/**
	 * Static and shared by all queries; each constructor call replaces the handle.
	 */
	public static SQLiteDatabase database;
	public String dbName = "database.db";

	public AreaDao(Context context) {
		super();
		Logger.logDebug("-ProvinceDB-",
				"context.getFilesDir()=" + context.getFilesDir());

		// The path is the app's files directory plus dbName. The file is created if it is missing,
		// but nothing here creates the tables the queries read.
		database = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir()
				.getAbsolutePath() + File.separator + dbName, null);
	}

	/**
	 * 单例模式-获取DB对象
	 * 
	 * @param context
	 * @return
	 */
	public static AreaDao getInstance(Context context) {
		// Creates the object only on the first call; later calls return it and ignore their
		// context.
		if (instance == null) {
			synchronized (AreaDao.class) {
				instance = new AreaDao(context);
			}
		}
		return instance;
	}

	/**
	 * 根据areano查询地区名称
	 * 
	 * @param areano
	 * @return
	 */
	public static String getAreaName(String areano) {
		String areaName = "";
		// Blank input returns "" without running a query.
		if (StringUtil.isBlank(areano)) {
			return areaName;
		}
		String sql = "select * from dic_areainfo where area_no=?";
		Cursor mCursor = database.rawQuery(sql, new String[] { areano });
		// If several rows share the area number, the last row's name wins; with no row, "" is
		// returned.
		while (mCursor.moveToNext()) {
			areaName = mCursor.getString(mCursor.getColumnIndex("area_name"));
		}
		mCursor.close();
		return areaName;
	}

	/**
	 * 获取省名称列表
	 * 
	 * @return
	 */
	public static ArrayList<SpecialtyModel> getProvinces() {
		ArrayList<SpecialtyModel> items = new ArrayList<SpecialtyModel>();
		// Rows with parent_no 0 form the top level of the area tree; each becomes
		// SpecialtyModel(area_no, area_name).
		String sql = "select * from dic_areainfo where parent_no=0";
		Cursor mCursor = database.rawQuery(sql, null);
		while (mCursor.moveToNext()) {
			SpecialtyModel model = new SpecialtyModel(mCursor.getInt(mCursor
					.getColumnIndex("area_no")), mCursor.getString(mCursor
					.getColumnIndex("area_name")));
			items.add(model);
		}
		mCursor.close();
		return items;
	}

	/**
	 * 获得子地区列表
	 * 
	 * @param parentNo
	 * @return
	 */
	public static ArrayList<SpecialtyModel> getChildAreas(int parentNo) {
		ArrayList<SpecialtyModel> items = new ArrayList<SpecialtyModel>();
		// Lists the direct children of parentNo, so passing 0 gives the same rows as getProvinces.
		String sql = "select * from dic_areainfo where parent_no=" + parentNo;
		Cursor mCursor = database.rawQuery(sql, null);
		while (mCursor.moveToNext()) {
			SpecialtyModel model = new SpecialtyModel(mCursor.getInt(mCursor
					.getColumnIndex("area_no")), mCursor.getString(mCursor
					.getColumnIndex("area_name")));
			items.add(model);
		}
		mCursor.close();
		return items;
	}

	/**
	 * 获取市数据
	 * 
	 * @param hot
	 *            是否热门城市
	 * @return
	 */
	public static ArrayList<City> getCities(boolean hot) {
		ArrayList<City> items = new ArrayList<City>();
		String sql;
		// true limits the list to rows flagged hot_city=1; false returns the whole table.
		if (hot) {
			sql = "select * from dic_city where hot_city=1";
		} else {
			sql = "select * from dic_city ";
		}
		Cursor mCursor = database.rawQuery(sql, null);
		while (mCursor.moveToNext()) {
			City city = new City();
			city.id = mCursor.getInt(mCursor.getColumnIndex("id"));
			city.area_no = mCursor.getString(mCursor.getColumnIndex("area_no"));
			city.area_name = mCursor.getString(mCursor
					.getColumnIndex("area_name"));
			city.area_code = mCursor.getString(mCursor
					.getColumnIndex("area_code"));
			city.spell = mCursor.getString(mCursor.getColumnIndex("spell"));
			city.index = city.spell;
			city.hot_city = mCursor.getInt(mCursor.getColumnIndex("hot_city"));
			items.add(city);
		}
		mCursor.close();
		return items;
	}

	/**
	 * 判断area_no是否为市级地区
	 * 
	 * @param area_no
	 * @return
	 */
	public static Boolean isCity(int area_no) {
		String sql = "select * from dic_areainfo where area_no = " + area_no
				+ " and area_level = 1 and area_type = '市'";
		Cursor mCursor = database.rawQuery(sql, null);
		// A single row with this number, area level 1 and type '市' is enough to return true.
		if (mCursor.moveToNext()) {
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}

	/**
	 * 根据areaCode查询地区名称
	 * 
	 * @param areaCode
	 * @return
	 */
	public static String getAreaNameByCode(String areaCode) {
		String areaName = "";
		if (StringUtil.isBlank(areaCode)) {
			return areaName;
		}
		// Blank input returns "" early; otherwise it runs the same area_no lookup as getAreaName.
		String sql = "select * from dic_areainfo where area_no=?";
		Cursor mCursor = database.rawQuery(sql, new String[] { areaCode });
		while (mCursor.moveToNext()) {
			areaName = mCursor.getString(mCursor.getColumnIndex("area_name"));
		}
		mCursor.close();
		return areaName;
	}

	/**
	 * 根据中文搜过城市信息
	 * 
	 * @param cityName
	 * @return
	 */
	public static ArrayList<City> searchCities(String cityName) {
		ArrayList<City> items = new ArrayList<City>();
		String sql = "select * from dic_city where area_name like ?";
		// Wrapping the name in % gives a substring match, so "州" finds every city whose name
		// contains it. The value is bound as a parameter, not spliced into the SQL.
		Cursor mCursor = database.rawQuery(sql, new String[] { "%"
				+ cityName + "%" });
		while (mCursor.moveToNext()) {
			City city = new City();
			city.id = mCursor.getInt(mCursor.getColumnIndex("id"));
			city.area_no = mCursor.getString(mCursor.getColumnIndex("area_no"));
			city.area_name = mCursor.getString(mCursor
					.getColumnIndex("area_name"));
			city.area_code = mCursor.getString(mCursor
					.getColumnIndex("area_code"));
			city.spell = mCursor.getString(mCursor.getColumnIndex("spell"));
			city.index = city.spell;
			city.hot_city = mCursor.getInt(mCursor.getColumnIndex("hot_city"));
			items.add(city);
		}
		mCursor.close();
		return items;
	}

}
