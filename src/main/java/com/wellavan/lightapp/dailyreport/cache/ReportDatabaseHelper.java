/*
 * Creates and versions the dailyreport.db database behind the report cache: five tables of TEXT
 * columns, keyed so that reports, pictures and comments are unique per id and cache type, model
 * drafts are unique per model id, and format values per model and view.
 */
package com.wellavan.lightapp.dailyreport.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDatabaseHelper extends SQLiteOpenHelper
{

	ReportDatabaseHelper(Context context)
	{
		// Version 6: opening a database created with a lower version calls onUpgrade.
		super(context, "dailyreport.db", null, 6);
	}

	/**
	 * IF NOT EXISTS lets ReportCache.clearAll call this again after dropping the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		StringBuffer createSql = new StringBuffer(
				"CREATE TABLE  IF NOT EXISTS maininfotab (id TEXT,");
		createSql
				.append("promulgator TEXT ,promu_name TEXT ,promu_pic_path TEXT ,small_promu_pic_path TEXT ,promu_pic_upd_time TEXT ,published_time TEXT ,terminal_type TEXT ,")
				.append("content TEXT ,info_type TEXT ,info_type_name TEXT ,location_a TEXT ,comment_times TEXT ,cache_type TEXT ,score TEXT ,surper_code TEXT")
				.append(" ,work_id TEXT ,work_type TEXT ,biz_model_value TEXT ,PRIMARY KEY(id,cache_type));");
		db.execSQL(createSql.toString());

		createSql = new StringBuffer(
				"CREATE TABLE  IF NOT EXISTS pictureinfotab (id TEXT,");
		createSql.append("info_id TEXT ,picture_path TEXT ,small_picture_path TEXT ,cache_type TEXT ,PRIMARY KEY(id,cache_type));");
		db.execSQL(createSql.toString());

		createSql = new StringBuffer(
				"CREATE TABLE  IF NOT EXISTS commentinfotab (id TEXT ,");
		createSql
				.append("info_id TEXT ,commentators TEXT ,commentators_name TEXT ,commentators_pic_path TEXT ,small_commentators_pic_path TEXT ,commentators_pic_upd_time TEXT ,terminal_type TEXT ,")
				.append("comment_time TEXT ,comment_content TEXT ,commented TEXT ,commented_name TEXT ,commented_content TEXT ,commented_info_type TEXT ,commented_info_type_name TEXT ,cache_type TEXT ,")
				.append("commented_work_id TEXT ,commented_work_type TEXT ,PRIMARY KEY(id,cache_type));");
		db.execSQL(createSql.toString());

		createSql = new StringBuffer(
				"CREATE TABLE  IF NOT EXISTS modelcachetab (model_id TEXT,");
		createSql
				.append("time TEXT ,pic TEXT ,pic_selectedalbum TEXT ,PRIMARY KEY(model_id));");
		db.execSQL(createSql.toString());

		createSql = new StringBuffer(
				"CREATE TABLE  IF NOT EXISTS formatdatatable (model_id TEXT,");
		createSql.append("view_id TEXT ,value TEXT ,PRIMARY KEY(model_id,view_id));");
		db.execSQL(createSql.toString());
	}

	/**
	 * Any upgrade discards all cached reports, comments and drafts and recreates the empty schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS maininfotab");
		db.execSQL("DROP TABLE IF EXISTS pictureinfotab");
		db.execSQL("DROP TABLE IF EXISTS commentinfotab");
		db.execSQL("DROP TABLE IF EXISTS formatdatatable");
		db.execSQL("DROP TABLE IF EXISTS modelcachetab");
		onCreate(db);
	}

}
