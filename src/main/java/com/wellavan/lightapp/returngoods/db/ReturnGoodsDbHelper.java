/*
 * Defines the returngoods.db schema at version 6 for ReturnGoodsCacheManager. It has a customer
 * table and a supplier table with the same four data columns, plus a cart table with one column
 * per stored CartProduct field. Every table carries a userId column, which the cache manager
 * filters on. On upgrade all three tables are dropped and recreated, so cached carts, customers
 * and suppliers are discarded.
 */
package com.wellavan.lightapp.returngoods.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.base.db.offlinedata.BaseDbHelper;

public class ReturnGoodsDbHelper extends BaseDbHelper {

	ReturnGoodsDbHelper(Context context) {
		super(context, "returngoods.db", null, 6);
	}

	/**
	 * Because _id is declared INTEGER PRIMARY KEY, it acts as SQLite's rowid, so inserts that omit
	 * it get a fresh id. toCartProduct reads cart columns by index, so reordering columns, or
	 * inserting one before productclassname, shifts what it reads.
	 */
	@Override
	public void createTables(SQLiteDatabase db) {
		//客户表
		db.execSQL("CREATE TABLE  IF NOT EXISTS returngoodscustomertab (_id INTEGER,"
				+ CustomerColumns.customerIdColumn + " TEXT ,"
				+ CustomerColumns.customerCodeColumn + " TEXT ,"
				+ CustomerColumns.customerNameColumn + " TEXT ,"
				+ CustomerColumns.customerTradeTypeColumn + " TEXT , userId TEXT,"
				+ "PRIMARY KEY(_id));");
		//供应商表
		db.execSQL("CREATE TABLE  IF NOT EXISTS reutrngoodssuppliertab (_id INTEGER,"
				+ CustomerColumns.customerIdColumn + " TEXT ,"
				+ CustomerColumns.customerCodeColumn + " TEXT ,"
				+ CustomerColumns.customerNameColumn + " TEXT ,"
				+ CustomerColumns.customerTradeTypeColumn + " TEXT , userId TEXT,"
				+ "PRIMARY KEY(_id));");
		// 退货明细
		db.execSQL(" CREATE TABLE IF NOT EXISTS returngoodscartname("
				+ "_id INTEGER , "
				+ ProductColumns.productIdColumn + " TEXT ,"
				+ ProductColumns.productNameColumn + " TEXT ,"
				+ ProductColumns.productCodeColumn + " TEXT ,"
				+ ProductColumns.productPkgNameColumn + " TEXT ,"
				+ ProductColumns.productPkgIdColumn + " TEXT ,"
				+ ProductColumns.productPicPathColumn + " TEXT ,"
				+ ProductColumns.productPriceColumn + " REAL ,"
				+ ProductColumns.productCountColumn + " TEXT ,"
				+ ProductColumns.productRemarkColumn + " TEXT ,"
				+ ProductColumns.productBarcodeColumn + " TEXT ,"
				+ ProductColumns.productShortCodeColumn + " TEXT ,"
				+ ProductColumns.productClassIdColumn + " TEXT ,"
				+ ProductColumns.productStatusColumn + " TEXT ,"
				+ ProductColumns.productModifyPriceColumn + " TEXT ,"
				+ ProductColumns.productBigPkgUnitColumn + "  TEXT, "
				+ ProductColumns.productBigPkgNumColumn + " TEXT , "
				+ ProductColumns.productUnitColumn + " TEXT , "
				+ ProductColumns.productBrandColumn + " TEXT , "
				+ ProductColumns.productTagNewColumn + " TEXT , "
				+ ProductColumns.productTagHotColumn + " TEXT , "
				+ ProductColumns.productTagGiftColumn + " TEXT , "
				+ ProductColumns.productTagSaleColumn + " TEXT , "
				+ ProductColumns.productClassNameColumn + " TEXT ,  userId TEXT, "
				+ "PRIMARY KEY(_id));");
		
	}

	/**
	 * Ignores oldVersion and newVersion. Every upgrade empties all three tables, and createTables
	 * then rebuilds the current schema.
	 */
	@Override
	public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS returngoodscustomertab");
		db.execSQL("DROP TABLE IF EXISTS reutrngoodssuppliertab");
		db.execSQL("DROP TABLE IF EXISTS returngoodscartname");
		createTables(db);
	}
}
