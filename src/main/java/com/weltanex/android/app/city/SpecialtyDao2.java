/*
 * Reads title records from database.db through a static handle that is set whenever an instance is
 * built. getSpecialtiesByRole joins med_title with med_role_title_ref to list the titles linked to
 * one role, and getTitleName looks up one title's name. The handle is separate from
 * DictionaryDao's, though both open the same file.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.model.SpecialtyModel;

import java.io.File;
import java.util.ArrayList;

/*
 * 基本数据库查询
 */
public class SpecialtyDao2 {

	private static SpecialtyDao2 instance = null;
	public String databaseName = "database.db";
	public static SQLiteDatabase database;
	private Context context;
	
	/**
	 * The constructor is public, so building an instance directly reopens the file and replaces
	 * the static database handle.
	 */
	public SpecialtyDao2(Context cxt)
	{
		this.context = cxt;
		database = SQLiteDatabase.openOrCreateDatabase(cxt.getFilesDir().getAbsolutePath()+File.separator+databaseName, null);
	}
	
	public static SpecialtyDao2 getInstance(Context context)
	{
		if( instance == null )
		{
			synchronized( SpecialtyDao2.class )
			{
				// Only the first call builds an instance; later calls return it regardless of the
				// context they pass.
				instance = new SpecialtyDao2(context);
			}
		}
		
		return instance;
	}
	
	/**
	 *  通过角色对应的科室列表
	 */
	public static ArrayList<SpecialtyModel> getSpecialtiesByRole(int roleId){

		ArrayList<SpecialtyModel> specialtiesList = new ArrayList<SpecialtyModel>();
		// The role id is joined into the SQL text: roleId 3 gives "... and r.role_id=3"; each
		// matching title becomes a SpecialtyModel holding its id and name.
		String sql = "select t.* from med_title t,med_role_title_ref r where t.id = r.title_id and r.role_id="+roleId;
		Cursor cursor = database.rawQuery(sql, null);
		while( cursor.moveToNext() ){
			specialtiesList.add(new SpecialtyModel(
					cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("name"))));
		}
		cursor.close();
		return specialtiesList;
	}
	
	public static String getTitleName(int titleId){
		String titleName="";
		String sql = "select * from med_title where id="+titleId;
		Cursor cursor = database.rawQuery(sql, null);
		// When several rows match, the last name read wins; when none match, the empty string is
		// returned.
		while( cursor.moveToNext() ){
			titleName = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return titleName;
	}
}
