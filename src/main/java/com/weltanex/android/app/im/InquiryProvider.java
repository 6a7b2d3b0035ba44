/*
 * Exposes the inquiry table of chats.db as a content provider with two URI shapes: the whole
 * table, or one row addressed by a numeric id appended to the path. Each operation matches the URI
 * and turns the id form into an _id condition. It then runs the statement on the
 * ChatDatabaseHelper database and notifies observers of the URI, so cursors returned by query can
 * reload. Insert is accepted only on the table URI.
 */
package com.weltanex.android.app.im;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.weltanex.android.app.util.Logger;

public class InquiryProvider extends ContentProvider {
	/**
	 * Codes 1 and 2 are the only matched cases. Any other URI, including one that yields this -1,
	 * falls through to each method's default branch.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	public static final Uri CONTENT_URI = Uri.parse("content://com.weltanex.android.app.provider.Inquiry/inquiry");

	private static final int INQUIRY_TYPE = 1;
	private static final int INQUIRY_TYPE_ID = 2;

	private SQLiteOpenHelper dbHelper;

	static {
		URI_MATCHER.addURI("com.weltanex.android.app.provider.Inquiry", "inquiry", INQUIRY_TYPE);// 全部问诊记录
		// "#" matches only a numeric segment, so the id forms below always see digits at path
		// index 1.
		URI_MATCHER.addURI("com.weltanex.android.app.provider.Inquiry", "inquiry/#", INQUIRY_TYPE_ID);// 根据id的单条问诊记录
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(url)) {
		case INQUIRY_TYPE:
			count = db.delete("inquiry", where, whereArgs);
			break;
		case INQUIRY_TYPE_ID:
			// For example, inquiry/5 with where "disturb=0" becomes "_id=5 AND (disturb=0)". The
			// caller's condition keeps its parentheses and its whereArgs placeholders.
			String segment = url.getPathSegments().get(1);
			if (TextUtils.isEmpty(where)) {
				where = "_id=" + segment;
			} else {
				where = "_id=" + segment + " AND (" + where + ")";
			}
			count = db.delete("inquiry", where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		// Observers of the given URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public String getType(Uri url) {
		int match = URI_MATCHER.match(url);
		switch (match) {
		case INQUIRY_TYPE:
			return "vnd.android.cursor.dir/vnd.yaxim.inquiry";
		case INQUIRY_TYPE_ID:
			return "vnd.android.cursor.item/vnd.yaxim.inquiry";
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		if (URI_MATCHER.match(url) != INQUIRY_TYPE) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}
		// A null argument becomes an empty ContentValues, so db.insert never receives null.
		ContentValues values = (initialValues != null) ? new ContentValues(
		initialValues)
				: new ContentValues();
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("inquiry", null, values);
		// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, and this
		// check turns that into an SQLException.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}
		// Observers are told about the new row's own URI; for example, row 7 gives .../inquiry/7.
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		switch (URI_MATCHER.match(url)){
		case INQUIRY_TYPE:
			qBuilder.setTables("inquiry");
			break;
		case INQUIRY_TYPE_ID:
			qBuilder.setTables("inquiry");
			// SQLiteQueryBuilder ANDs this condition with the caller's selection, so both filters
			// apply.
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// perform selection
		String orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
				// With no sortOrder, rows come back in ascending _id order.
				final SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor ret = qBuilder.query(db, projectionIn, selection,
						selectionArgs, null, null, orderBy);
				// Registering the URI on the cursor lets the notifyChange calls in insert, update
				// and delete signal its holders.
				if (null == ret)
					Logger.logDebug("InquiryProvider", "ChatProvider.query: failed");
				else
					ret.setNotificationUri(getContext().getContentResolver(), url);

				return ret;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		// Stays 0 for the table form and is used only in the log line below.
		long rowId = 0;
		int match = URI_MATCHER.match(url);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (match) {
		case INQUIRY_TYPE:
			count = db.update("inquiry", values, where,
					whereArgs);
			break;
		case INQUIRY_TYPE_ID:
			// The id form ignores where and whereArgs entirely. parseLong cannot fail here because
			// "#" admits only digits.
			rowId = Long.parseLong(url.getPathSegments().get(1));
			count = db.update("inquiry", values,
					"_id=" + rowId, null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		Logger.logDebug("InquiryProvider", "*** notifyChange() rowId: "
				+ rowId + " url " + url);

		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

}
