/*
 * Opens database.db in the app's files directory through a singleton and reads whole dictionary
 * tables into model lists. The database handle is a static field set by the constructor, so
 * getInstance must run before any of the static query methods, or database is still null. Each
 * query selects every row of one table, maps the columns by name into a new model object, and
 * closes the cursor before returning. An empty table gives an empty list.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.model.SymptomRef;
import com.weltanex.android.app.protocol.json.CommonDrug;
import com.weltanex.android.app.protocol.json.CommonIlless;
import com.weltanex.android.app.util.Logger;

import java.io.File;
import java.util.ArrayList;

/*
 * 基本数据库查询
 */
public class DictionaryDao {

	private static DictionaryDao instance = null;
	public String databaseName = "database.db";
	public static SQLiteDatabase database;
	
	private DictionaryDao(Context cxt)
	{
		// openOrCreateDatabase creates an empty file when none exists, so the dic_body,
		// med_illness and med_medication tables must already be present for the queries below to
		// work.
		database = SQLiteDatabase.openOrCreateDatabase(cxt.getFilesDir().getAbsolutePath()+File.separator+databaseName, null);
	}
	
	public static DictionaryDao getInstance(Context context)
	{
		if( instance == null )
		{
			// The context is used only when the instance is first built; later calls return the
			// same instance whatever context they pass.
			synchronized( DictionaryDao.class )
			{
				instance = new DictionaryDao(context);
			}
		}
		
		return instance;
	}
	
	/**
	 *  通过症状对应的医学部位列表
	 */
	public static ArrayList<SymptomRef> getBodies(){

		ArrayList<SymptomRef> symptomRefs = new ArrayList<SymptomRef>();
		String sql = "select * from dic_body ";
		Cursor cursor = database.rawQuery(sql, null);
		Logger.logDebug("body", "cursor="+cursor);
		Logger.logDebug("body", "cursor.size="+(cursor==null?0:cursor.getCount()));
		// With no ORDER BY, rows come back in whatever order SQLite returns them.
		while( cursor.moveToNext() ){
			SymptomRef symptomRef = new SymptomRef();
			symptomRef.bodyID = cursor.getInt(cursor.getColumnIndex("id"));
			symptomRef.bodyName = cursor.getString(cursor.getColumnIndex("body_name"));
			symptomRefs.add(symptomRef);
		}
		cursor.close();
		return symptomRefs;
	}
	/**
	 *  通过选择的诊断科目列表
	 */
	public static ArrayList<CommonIlless> getIllnesses(){

		ArrayList<CommonIlless> illesses = new ArrayList<CommonIlless>();
		String sql = "select * from med_illness ";
		Cursor cursor = database.rawQuery(sql, null);
		while( cursor.moveToNext() ){
			CommonIlless illess = new CommonIlless();
			illess.illnessID = cursor.getInt(cursor.getColumnIndex("id"));
			// The spell column is copied into the model along with the id and name.
			illess.illnessName = cursor.getString(cursor.getColumnIndex("name"));
			illess.spell = cursor.getString(cursor.getColumnIndex("spell"));
			illesses.add(illess);
		}
		cursor.close();
		return illesses;
	}
	
	/**
	 *  通过指南药物的名称列表
	 */
	public static ArrayList<CommonDrug> getDrugs(){

		ArrayList<CommonDrug> drugs = new ArrayList<CommonDrug>();
		String sql = "select * from med_medication ";
		Cursor cursor = database.rawQuery(sql, null);
		while( cursor.moveToNext() ){
			// Each row becomes a new CommonDrug holding its id, name and spell.
			CommonDrug drug = new CommonDrug();
			drug.medicationID = cursor.getInt(cursor.getColumnIndex("id"));
			drug.medicationName = cursor.getString(cursor.getColumnIndex("name"));
			drug.spell = cursor.getString(cursor.getColumnIndex("spell"));
			drugs.add(drug);
		}
		cursor.close();
		return drugs;
	}
}
