/*
 * Reads medical specialties from med_specialty and its role link table in the local SQLite file.
 * The constructor opens the file into the static database field used by every static query, so
 * getInstance must run before any lookup. The lists are sorted by the table's order column, which
 * is quoted in the SQL because order is a keyword.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.model.SpecialtyModel;

import java.io.File;
import java.util.ArrayList;

public final class SpecialtyDao {

	private static SpecialtyDao instance;
	public static SQLiteDatabase database;
	public String dbName = "database.db";

	private Context context;

	public SpecialtyDao(Context context) {
		super();
		this.context = context;
		database = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir()
				.getAbsolutePath() + File.separator + dbName, null);
	}

	/**
	 * 单例模式-获取DB对象
	 * 
	 * @param context
	 * @return
	 */
	public static SpecialtyDao getInstance(Context context) {
		// Builds the object on the first call only; later contexts are ignored.
		if (instance == null) {
			synchronized (AreaDao.class) {
				instance = new SpecialtyDao(context);
			}
		}
		return instance;
	}

	/**
	 * 根据专科id查询name
	 * 
	 * @param specialtyID
	 */
	public static String getSpecialtyName(int specialtyID) {
		// Returns null rather than "" when no row has this id; only the first matching row is
		// read.
		String resultStr = null;
		String sql = "select * from med_specialty where id=" + specialtyID;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			resultStr = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return resultStr;
	}

	/**
	 * 查询所有顶级科室列表(parent_id = 0)
	 */
	public static ArrayList<SpecialtyModel> getTopSpecialties() {
		ArrayList<SpecialtyModel> topList = new ArrayList<SpecialtyModel>();
		// parent_id 0 marks the top-level specialties.
		String sql = "select * from med_specialty where parent_id= 0 order by med_specialty.'order'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SpecialtyModel model = new SpecialtyModel();
			model.specialtyID = cursor.getInt(cursor.getColumnIndex("id"));
			model.specialtyName = cursor
					.getString(cursor.getColumnIndex("name"));
			model.parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			topList.add(model);
		}
		cursor.close();
		return topList;
	}

	/**
	 * 按专科id查询单个科室信息
	 * 
	 * @param specialtyID
	 * @return
	 */
	public static SpecialtyModel getSpecialty(int specialtyID) {
		SpecialtyModel model = null;
		String sql = "select * from med_specialty where id=" + specialtyID;
		Cursor cursor = database.rawQuery(sql, null);
		// The model is created before the lookup, so an unknown id yields a non-null model with
		// default fields rather than null.
		model = new SpecialtyModel();
		if (cursor.moveToFirst()) {
			model.specialtyID = specialtyID;
			model.specialtyName = cursor
					.getString(cursor.getColumnIndex("name"));
			model.parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
		}
		cursor.close();
		return model;
	}

	/**
	 * 根据职位获取单级科室列表
	 * 
	 * @return ArrayList
	 */
	public static ArrayList<SpecialtyModel> getSpecialtiesByRole(int roleID) {
		ArrayList<SpecialtyModel> specialtyList = new ArrayList<SpecialtyModel>();
		// Joins the link table to keep only the top-level specialties tied to roleID, sorted by
		// the order column.
		String sql = "select m.id,m.parent_id,m.name from med_specialty m,med_role_specialty_ref r "
				+ "where m.id = r.specialty_id and m.parent_id=0 and r.role_id="
				+ roleID + " order by m.'order'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SpecialtyModel st = new SpecialtyModel();
			st.specialtyID = cursor.getInt(cursor.getColumnIndex("id"));
			st.specialtyName = cursor.getString(cursor.getColumnIndex("name"));
			st.parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			specialtyList.add(st);
		}
		cursor.close();
		return specialtyList;
	}

	/**
	 * 根据科室id获取子科室列表
	 * 
	 * @param parentID
	 * @return ArrayList
	 */
	public static ArrayList<SpecialtyModel> getChildSpecialties(int parentID) {
		ArrayList<SpecialtyModel> resultList = new ArrayList<SpecialtyModel>();
		// Lists the direct children of parentID; passing 0 lists the top level.
		String sql = "select m.id,m.parent_id,m.name from med_specialty m "
				+ "where m.parent_id=" + parentID + " order by m.'order'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SpecialtyModel st = new SpecialtyModel();
			st.specialtyID = cursor.getInt(cursor.getColumnIndex("id"));
			st.specialtyName = cursor.getString(cursor.getColumnIndex("name"));
			st.parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			// Duplicates are skipped through List.contains, which relies on SpecialtyModel.equals
			// to decide what counts as equal.
			if (!resultList.contains(st)) {
				resultList.add(st);
			}
		}
		cursor.close();
		return resultList;
	}

}
