package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the plain SQLite helpers of the app: a new file gets its tables from createTables,
 * and a version change is handed to upgradeTables.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

	public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/** Creates the tables of a new file. */
	public abstract void createTables(SQLiteDatabase db);

	/** Brings the tables of a file of an older version to this version. */
	public abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		upgradeTables(db, oldVersion, newVersion);
	}

	/** The same as getWritableDatabase. */
	public SQLiteDatabase openWritableDatabase() {
		return getWritableDatabase();
	}

	/** The same as getReadableDatabase. */
	public SQLiteDatabase openReadableDatabase() {
		return getReadableDatabase();
	}
}
