/*
 * Creates the doctor table and the search-history table the first time SQLiteOpenHelper opens
 * "database.db" at version 1. SearchHistoryDao reads and writes the history table through this
 * helper.
 */
package com.weltanex.android.app.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltanex.android.app.util.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {

	String logTag = "DBHelper";

	public DatabaseHelper(Context context) {
		super(context, "database.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// A failure in either statement is logged and swallowed, so the database still opens,
		// possibly without that table.
		try {
			db.execSQL("CREATE TABLE DoctorTable("
					+ "_id integer primary key AUTOINCREMENT,"
					+ "specialtyID integer," + "parentID integer,"
					+ "name varchar)");
			db.execSQL("CREATE TABLE SearchHistoryTable("
					+ "_id integer primary key AUTOINCREMENT," + "uid integer,"
					+ "history varchar)");
		} catch (Exception e) {
			Logger.logDebug(logTag, "createtable error");
			e.printStackTrace();
		}
	}


	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
	}
}
