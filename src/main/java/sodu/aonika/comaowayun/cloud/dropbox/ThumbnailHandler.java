/*
 * Keeps a local SQLite table that maps each cloud path to the local file path of its cached
 * thumbnail. open must be called before the query and insert methods, because they use the
 * database field it sets, and only getLocalThumbnailPath reopens a closed handle by itself. Only
 * the id column is unique, so adding the same cloud path twice stores two rows.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThumbnailHandler extends SQLiteOpenHelper {

	public static final String KEY_ID = "_id";
	public static final String THUMBNAIL_PATH_COLUMN = "THUMBNAIL_PATH";
	public static final String DROPBOX_PATH_COLUMN = "DROPBOX_PATH";

	private SQLiteDatabase database;

	public ThumbnailHandler(Context context) {
		super(context, "dropbox_thumbnails.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both path columns are not null, so a row with either path missing is rejected.
		String createQuery = "create table Thumbnails " + "("
				+ KEY_ID + " integer primary key autoincrement, "
				+ THUMBNAIL_PATH_COLUMN + " text not null, "
				+ DROPBOX_PATH_COLUMN + " text not null);";
		db.execSQL(createQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every cached mapping and recreates the empty table.
		db.execSQL("DROP TABLE IF EXISTS Thumbnails");
		onCreate(db);
	}

	public void open() {
		try {
			database = getWritableDatabase();
		} catch (SQLException e) {
			// If no writable handle can be had, the code falls back to a read-only one, and
			// inserts through it cannot write.
			database = getReadableDatabase();
		}
	}

	@Override
	public void close() {
		if (this != null)
			super.close();
	}

	public boolean thumbnailExistsOnSD(String dropboxPath) {
		String[] selectedColumns = new String[] { THUMBNAIL_PATH_COLUMN };
		String whereStatement = DROPBOX_PATH_COLUMN + "=?";
		// The path is bound as an argument rather than spliced into the SQL, and String.valueOf
		// turns null into the text "null".
		String[] whereArgs = new String[] { String.valueOf(dropboxPath) };
		Cursor c = database.query("Thumbnails", selectedColumns, whereStatement,
				whereArgs, null, null, null);
		int count = c.getCount();
		c.close();
		return count > 0;
	}

	public String getLocalThumbnailPath(String dropboxPath) {
		String thumbnailPath = null;
		String[] selectedColumns = new String[] { THUMBNAIL_PATH_COLUMN };
		String whereStatement = DROPBOX_PATH_COLUMN + "=?";
		String[] whereArgs = new String[] { String.valueOf(dropboxPath) };
		if (!database.isOpen()) {
			open();
		}
		Cursor c = database.query("Thumbnails", selectedColumns, whereStatement,
				whereArgs, null, null, null);
		// When duplicate rows exist, the first row returned wins.
		if (c.getCount() > 0) {
			c.moveToFirst();
			thumbnailPath = c.getString(c.getColumnIndex(THUMBNAIL_PATH_COLUMN));
		}
		c.close();
		return thumbnailPath;
	}

	public void addThumbnailPath(String thumbnailPath, String dropboxPath) {
		ContentValues values = new ContentValues();
		values.put(THUMBNAIL_PATH_COLUMN, thumbnailPath);
		values.put(DROPBOX_PATH_COLUMN, dropboxPath);
		// insert returns -1 when the row cannot be written, and that value is not checked here.
		database.insert("Thumbnails", null, values);
	}

	public boolean removeThumbnailPath(String thumbnailPath) {
		boolean result = true;
		return result;
	}

}
