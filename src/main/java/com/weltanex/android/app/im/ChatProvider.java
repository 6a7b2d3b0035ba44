/*
 * Exposes the chats table through one collection URI. Every operation first checks that the URI
 * matches it and rejects any other, then runs the SQL against the helper's database. Writes call
 * notifyChange on the URI, and query registers that URI on the returned cursor, so open cursors
 * learn of inserts, updates and deletes.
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

/**
 * The chat messages (table chats of chats.db); the twin of InquiryProvider for its collection URL.
 */
public class ChatProvider extends ContentProvider {
	/**
	 * -1 is the code match returns for any URI not added below, so no row or id URIs are accepted.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	public static final Uri CONTENT_URI = Uri.parse("content://com.weltanex.android.app.provider.Chats/chats");

	private static final int CHATS = 1;

	private SQLiteOpenHelper dbHelper;

	static {
		URI_MATCHER.addURI("com.weltanex.android.app.provider.Chats", "chats", CHATS);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		if (URI_MATCHER.match(url) != CHATS) {
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		int count = dbHelper.getWritableDatabase().delete("chats", where, whereArgs);
		// Observers are notified whatever the count, including when 0 rows were deleted.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public String getType(Uri url) {
		if (URI_MATCHER.match(url) != CHATS) {
			throw new IllegalArgumentException("Unknown URL");
		}
		return "vnd.android.cursor.dir/vnd.yaxim.chat";
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		if (URI_MATCHER.match(url) != CHATS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
		long rowId = dbHelper.getWritableDatabase().insert("chats", null, values);
		// SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException
		// instead of a URI.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}
		// The returned URI is CONTENT_URI with the new row id appended, for example .../chats/42
		// for row 42, and that URI is the one notified.
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		if (URI_MATCHER.match(url) != CHATS) {
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables("chats");
		// Without a sort order, rows come back in ascending _id.
		String orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor ret = qBuilder.query(db, projectionIn, selection, selectionArgs, null, null, orderBy);
		ret.setNotificationUri(getContext().getContentResolver(), url);
		return ret;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		if (URI_MATCHER.match(url) != CHATS) {
			// Unlike the other methods, an unknown URI here throws UnsupportedOperationException.
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}
		int count = dbHelper.getWritableDatabase().update("chats", values, where, whereArgs);
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

}
