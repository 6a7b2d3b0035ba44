/*
 * Opens the local SQLite file chats.db at schema version 3, which holds the chats message table
 * and the inquiry table. A fresh install gets both tables at the current schema from onCreate,
 * while onUpgrade adds whatever an older file lacks.
 */
package com.weltanex.android.app.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltanex.android.app.util.Logger;

public final class ChatDatabaseHelper extends SQLiteOpenHelper {
	String tag = "ChatDatabaseHelper";
	public ChatDatabaseHelper(Context context) {
		super(context, "chats.db", null, 3);
	}

	/**
	 * Any SQL failure is logged and swallowed rather than thrown. If the chats statement fails,
	 * the inquiry statement after it does not run.
	 */
	public final void onCreate(SQLiteDatabase db) {
		try {
			// New tables --------
			String sql = "CREATE TABLE chats ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "pid TEXT,"
					+ "date INTEGER,"
					+ "message_type INTEGER,"
					+ "from_me INTEGER, "
					+ "uid TEXT," + "room_id TEXT,"
					+ "topic TEXT," + "message TEXT,"
					+ "status INTEGER," + "resource TEXT,"
					+ "role INTEGER,"
					+ "count INTEGER,"
					+ "part_file_size INTEGER,"
					+ "part_file_type TEXT,"
					+ "part_file_url TEXT,"
					+ "part_file_name TEXT,"
					+ "width_height TEXT,"
					+ "fee INTEGER,"
					+ "to_suffix TEXT"
					+ ");";
			
			Logger.logDebug(tag, "---------------------------sql=" + sql);
			db.execSQL(sql);
			Logger.logDebug(tag, "---------------------------sql=" + createInquirySql);
			db.execSQL(createInquirySql);
		} catch (Exception e) {
			Logger.logDebug("DBHelper", "createtable error");
			e.printStackTrace();
		}
	}

	/**
	 * Shared by onCreate and the version-1 upgrade path. Rows inserted without a disturb value get
	 * 1.
	 */
	private String createInquirySql = 
			"CREATE TABLE inquiry ("
			+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "inquiry_id INTEGER,"
			+ "disturb INTEGER default 1 )";

	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Logger.logDebug(tag, "---------------------------onUpgrade oldVersion=" + oldVersion + ";newVersion=" + newVersion);
		// version 1 had no inquiry table
		if (oldVersion == 1 && newVersion >= 2) {
			db.execSQL(createInquirySql);
		}
		// Files older than version 3 lack to_suffix. Upgrading from 1 to 3 therefore first creates
		// inquiry above and then adds this column, while a fresh install already has the column
		// from onCreate.
		if (oldVersion < 3) {
			String sql = "ALTER TABLE chats "
					+ " ADD COLUMN to_suffix TEXT";
			db.execSQL(sql);
		}
	}

}
