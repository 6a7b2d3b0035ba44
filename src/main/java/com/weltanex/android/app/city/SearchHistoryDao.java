/*
 * Keeps each user's search history in SearchHistoryTable through DatabaseHelper. Every method
 * opens the database, works only on rows whose uid is the current user from SharePreferencesUtil,
 * and closes it again. addHistory calls removeHistory and then getHistory, so a repeated term
 * moves to the newest position and the table is cut back to ten rows per user.
 */
package com.weltanex.android.app.city;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDao {

	private DatabaseHelper dbHelper;
	Context context;

	public SearchHistoryDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		this.context = context;
	}

	/**
	 * 获取搜索历史记录
	 * 
	 * @param sort
	 *            排序方式
	 * @return
	 */
	public final ArrayList<String> getHistory(String sort) {
		// sort is placed after "order by _id", so "asc" returns the oldest entries first and
		// "desc" the newest first.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 排序(检索记录)
		Cursor cursor = db.rawQuery("select * from SearchHistoryTable"
				+ " where uid=" + SharePreferencesUtil.getUid(context)
				+ " order by _id " + sort, null);
		ArrayList<String> hislist = new ArrayList<String>();
		ArrayList<String> resultlist = new ArrayList<String>();
		while (cursor.moveToNext()) {
			hislist.add(cursor.getString(cursor.getColumnIndex("history")));
		}
		cursor.close();
		db.close();
		// No more than the first 20 rows in the chosen order are returned.
		if(hislist.size()>20){
			for(int i=0;i<20;i++){
				resultlist.add(hislist.get(i));
			}
			return resultlist;
		}else{
			return hislist;
		}
	}

	/**
	 * 清空搜索历史
	 */
	public final void clearHistory() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("SearchHistoryTable", " uid="
				+ SharePreferencesUtil.getUid(context), null);
		db.close();
	}

	/**
	 * 插入记录
	 * 
	 * @param history
	 */
	public final void addHistory(String history) {
		//移除重复的历史记录
		removeHistory(history);
		
		// Because the same text was removed first, re-adding a term leaves a single row with a
		// new, highest _id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("history", history);
		values.put("uid", SharePreferencesUtil.getUid(context));
		db.insert("SearchHistoryTable", null, values);
		db.close();
		List<String> hislist = getHistory("asc");
		// Beyond ten rows the oldest are dropped. With 12 rows, for example, the subquery picks
		// the 2 lowest _id values for this uid and deletes them.
		if (hislist.size() > 10) {
			SQLiteDatabase db1 = dbHelper.getWritableDatabase();
			db1.delete(
					"SearchHistoryTable",
					" uid="
							+ SharePreferencesUtil.getUid(context)
							+ " and _id in(select _id from SearchHistoryTable where uid=? order by _id limit "
							+ (hislist.size() - 10) + ")",
					new String[] { "" + SharePreferencesUtil.getUid(context) });
			db1.close();
		}
	}

	/**
	 * 删除指定内容搜索记录
	 * 
	 * @param history
	 *            内容
	 */
	public final void removeHistory(String history) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every row with exactly this text for the current user; the text is bound as a
		// parameter.
		db.execSQL("delete from SearchHistoryTable where history =? and uid="
				+ SharePreferencesUtil.getUid(context), new Object[] { history });
		db.close();
	}
}
