/*
 * Looks up job roles in the med_role table of the local SQLite file. The constructor opens the
 * file into the static database field that every static query shares, so getInstance must be
 * called first. The name and qc_type lookups return "" when no row matches.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.model.SpecialtyModel;

import java.io.File;
import java.util.ArrayList;

/**
 * dao 数据库操作类
 * 
 */
public class RoleDao {

	private static RoleDao instance;
	public static SQLiteDatabase database;
	public String dbName = "database.db";
	private Context context;

	public RoleDao(Context context) {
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
	public static RoleDao getInstance(Context context) {
		// Only the first call builds the object and opens the file; that call's context is the one
		// kept.
		if (instance == null) {
			synchronized (RoleDao.class) {
				instance = new RoleDao(context);
			}
		}
		return instance;
	}

	/**
	 * 根据职位id查询职位名称
	 * 
	 * @param roleId
	 */
	public static String getRoleName(int roleId) {
		String resultStr = "";
		String sql = "select * from med_role where role_id=" + roleId;
		Cursor cursor = database.rawQuery(sql, null);
		// If several rows share the id, the last row's name is returned.
		while (cursor.moveToNext()) {
			resultStr = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return resultStr;
	}

	/**
	 * 查询所有职位
	 */
	public static ArrayList<SpecialtyModel> getRoles() {
		ArrayList<SpecialtyModel> roles = new ArrayList<SpecialtyModel>();
		// Rows with role_id 0 are skipped; every other row becomes SpecialtyModel(role_id, name).
		String sql = "select * from med_role where role_id != 0";
		Cursor mCursor = database.rawQuery(sql, null);
		while (mCursor.moveToNext()) {
			SpecialtyModel model = new SpecialtyModel(mCursor.getInt(mCursor
					.getColumnIndex("role_id")), mCursor.getString(mCursor
					.getColumnIndex("name")));
			roles.add(model);
		}
		mCursor.close();
		return roles;
	}

	/**
	 * 按职位id查询qc_type
	 * 
	 * @param roleId
	 * @return
	 */
	public static String getRoleQcType(int roleId) {
		String resultStr = "";
		String sql = "select * from med_role where role_id=" + roleId;
		Cursor cursor = database.rawQuery(sql, null);
		// Same lookup as getRoleName, but it reads the qc_type column instead.
		while (cursor.moveToNext()) {
			resultStr = cursor.getString(cursor.getColumnIndex("qc_type"));
		}
		cursor.close();
		return resultStr;
	}

}
