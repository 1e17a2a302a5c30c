/*
 * Caches the return-goods cart, customer and supplier records in SQLite for the logged-in user.
 * One lazily created instance owns the database handle opened through ReturnGoodsDbHelper. Each
 * operation first calls openDatabase, except clearTable, which only checks the handle. Every read,
 * update and delete is filtered by the user id from LoginDataManager, and inserts store that id in
 * the userId column. Cart rows are written field by field from CartProduct and read back by column
 * position in toCartProduct, while saveCustomer chooses between update and insert by whether the
 * user already has a row in the given table.
 */
package com.wellavan.lightapp.returngoods.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.returngoods.model.CartProduct;

import java.util.ArrayList;

public class ReturnGoodsCacheManager {

	/**
	 * Creates the tables and opens connections; it is kept so that openDatabase and clearTable can
	 * reopen the database later.
	 */
	private ReturnGoodsDbHelper dbHelper;
	/**
	 * Null when both open attempts in the constructor failed; openDatabase retries for as long as
	 * it stays null.
	 */
	private SQLiteDatabase database;
	private static ReturnGoodsCacheManager instance;

	/**
	 * 单例模式
	 * @param context 上下文对象
	 * @return CacheManager 缓存管理器对象
	 */
	public static ReturnGoodsCacheManager getInstance(Context context) {
		// Only the first call's context is used; later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new ReturnGoodsCacheManager(context);
		}
		return instance;
	}

	/**
	 * 构造方法
	 * @param context 上下文对象
	 */
	private ReturnGoodsCacheManager(Context context) {
		dbHelper = new ReturnGoodsDbHelper(context);
		// Falls back to a read-only handle if a writable one cannot be opened. If that also
		// throws, database stays null and opening is retried on first use.
		try {
			this.database = dbHelper.openWritableDatabase();
		} catch (Exception e) {
			try {
				this.database = dbHelper.openReadableDatabase();
			} catch (Exception e1) {}
		}
	}

	/**
	 * Maps the cursor's current row to a CartProduct by column index, following the order in
	 * ReturnGoodsDbHelper. Index 0 is _id, index 24 is userId, and indexes 5 (productPkgId) and 11
	 * (productShortCode) are not read. Most text columns pass through cp.emptyIfNull, but remark
	 * and status do not. Returns null only for a null cursor.
	 */
	private CartProduct toCartProduct(Cursor cursor) {
		CartProduct cp = null;
		if (cursor != null) {
			cp = new CartProduct();
			// cursor的列必须和数据库表的列的顺序一致
			cp.productId = cp.emptyIfNull(cursor.getString(1));
			cp.productName = cp.emptyIfNull(cursor.getString(2));
			cp.productCode = cp.emptyIfNull(cursor.getString(3));
			cp.pkgName = cp.emptyIfNull(cursor.getString(4));
			cp.picPath = cp.emptyIfNull(cursor.getString(6));
			cp.price = cursor.getDouble(7);
			cp.count = cursor.getDouble(8);
			cp.remark = cursor.getString(9);
			cp.barcode = cp.emptyIfNull(cursor.getString(10));
			cp.classId = cp.emptyIfNull(cursor.getString(12));
			cp.status = cursor.getString(13);
			cp.modifyPrice = cursor.getDouble(14);
			cp.bigPkgUnit = cp.emptyIfNull(cursor.getString(15));
			cp.bigPkgNum = cursor.getDouble(16);
			cp.unit = cp.emptyIfNull(cursor.getString(17));
			cp.brand = cp.emptyIfNull(cursor.getString(18));
			// A tag is true only when its column holds exactly "1", matching the "1"/"0" that
			// insertCartProduct and updateCartProduct write; null, "0" or any other text gives
			// false.
			if(!TextUtils.isEmpty(cursor.getString(19))&&"1".equals(cursor.getString(19))){
				cp.tagNew = true;
			}else{
				cp.tagNew = false;
			}
			if(!TextUtils.isEmpty(cursor.getString(20))&&"1".equals(cursor.getString(20))){
				cp.tagHot = true;
			}else{
				cp.tagHot = false;
			}
			if(!TextUtils.isEmpty(cursor.getString(21))&&"1".equals(cursor.getString(21))){
				cp.tagGift = true;
			}else{
				cp.tagGift = false;
			}
			if(!TextUtils.isEmpty(cursor.getString(22))&&"1".equals(cursor.getString(22))){
				cp.tagSale = true;
			}else{
				cp.tagSale = false;
			}
			cp.className = cp.emptyIfNull(cursor.getString(23));
		}
		return cp;
	}

	/**
	 * Reads id, code, name and tradeType from indexes 1 to 4, after _id at index 0. This works for
	 * rows of either the customer or the supplier table, since the two share one layout.
	 */
	private CustomerInfo toCustomerInfo(Cursor cursor) {
		CustomerInfo ci = null;
		if (cursor != null) {
			ci = new CustomerInfo();
			// cursor的列必须和数据库表的列的顺序一致
			ci.id = cursor.getString(1);
			ci.code = cursor.getString(2);
			ci.name = cursor.getString(3);
			ci.tradeType = cursor.getString(4);
		}
		return ci;
	}

	/**
	 * 打开数据库
	 */
	public synchronized void openDatabase() {
		// Opens only when no handle exists. Unlike in the constructor, a failure of the read-only
		// fallback here is not caught and propagates to the caller.
		if (this.database == null) {
			try {
				this.database = dbHelper.openWritableDatabase();
			} catch (Exception e) {
				this.database = dbHelper.openReadableDatabase();
			}
		}
	}
	
	/**
	 * 清空表
	 * @param table 表名
	 */
	public synchronized void clearTable(String table){
		// Does nothing while database is null, since this method does not call openDatabase; a
		// handle that has been closed is reopened as writable.
		if (this.database != null) {
			if (!this.database.isOpen()) {
				this.database = dbHelper.openWritableDatabase();
			}
			String[] whereArgs = { LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext()) };
			// Deletes only the current user's rows, so other users' cached data stays.
			database.delete(table, "userId=?", whereArgs);
		}
	}

	/**
	 * 更新客户信息
	 * @param customerInfo 客户对象
	 * @param tableName 更新表
	 * @return boolean true:更新成功 false：更新失败
	 */
	public synchronized boolean updateCustomer(CustomerInfo customerInfo, String tableName) {
		// The filter is userId alone, so every row the current user has in the given table is
		// overwritten with this customer. Returns false for a null customer or when no row
		// matched.
		boolean isOk = false;
		if (customerInfo != null) {
			openDatabase();

			if (this.database != null) {
				ContentValues values = new ContentValues();
				values.put(CustomerColumns.customerIdColumn, customerInfo.id);
				values.put(CustomerColumns.customerCodeColumn, customerInfo.code);
				values.put(CustomerColumns.customerNameColumn, customerInfo.name);
				values.put(CustomerColumns.customerTradeTypeColumn, customerInfo.tradeType);
				String[] whereArgs = { LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext()) };
				// update returns the number of rows changed, never -1, so success requires at
				// least one changed row.
				long lid = database.update(tableName, values,"userId=?",whereArgs);
				if (lid > 0) {
					isOk = true;
				}
			}

		}

		return isOk;
	}

	/**
	 * 更新购物车商品信息
	 * @param cartProduct CartProduct对象
	 * @return boolean true:保存成功  false：保存失败
	 */
	public synchronized boolean updateCartProduct(CartProduct cartProduct) {
		boolean res = false;

		if (cartProduct != null) {

			openDatabase();

			if (this.database != null) {
				ContentValues values = new ContentValues();
				// Stores getDisplayName rather than productName, so queryCartProducts later
				// returns the display name in productName. productId and userId are not in the
				// values, so they keep their stored contents, while productPkgId and
				// productShortCode are cleared to empty text.
				values.put(ProductColumns.productNameColumn, cartProduct.getDisplayName());
				values.put(ProductColumns.productCodeColumn, cartProduct.productCode);
				values.put(ProductColumns.productPkgNameColumn, cartProduct.pkgName);
				values.put(ProductColumns.productPkgIdColumn, "");
				values.put(ProductColumns.productPicPathColumn, cartProduct.picPath);
				values.put(ProductColumns.productPriceColumn, cartProduct.price);
				values.put(ProductColumns.productModifyPriceColumn, cartProduct.modifyPrice);
				values.put(ProductColumns.productCountColumn, cartProduct.count);
				values.put(ProductColumns.productRemarkColumn, cartProduct.remark);
				values.put(ProductColumns.productBarcodeColumn, cartProduct.barcode);
				values.put(ProductColumns.productShortCodeColumn, "");
				values.put(ProductColumns.productClassIdColumn, cartProduct.classId);
				values.put(ProductColumns.productStatusColumn, cartProduct.status);
				values.put(ProductColumns.productBigPkgUnitColumn, cartProduct.bigPkgUnit);
				values.put(ProductColumns.productBigPkgNumColumn, cartProduct.bigPkgNum);
				values.put(ProductColumns.productUnitColumn, cartProduct.unit);
				values.put(ProductColumns.productBrandColumn, cartProduct.brand);
				values.put(ProductColumns.productTagNewColumn, cartProduct.tagNew?"1":"0");
				values.put(ProductColumns.productTagHotColumn, cartProduct.tagHot?"1":"0");
				values.put(ProductColumns.productTagGiftColumn, cartProduct.tagGift?"1":"0");
				values.put(ProductColumns.productTagSaleColumn, cartProduct.tagSale?"1":"0");
				values.put(ProductColumns.productClassNameColumn, cartProduct.className);

				String whereClause = ProductColumns.productIdColumn + "=? and userId=?";
				String[] whereArgs = { cartProduct.productId,LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext()) };
				// Changes every row of this user that has this product id. The method returns true
				// if at least one row changed, and false when the product is not in the cart.
				long lid = database.update("returngoodscartname", values,
						whereClause, whereArgs);
				if (lid > 0) {
					res = true;
				}
			}

		}

		return res;
	}

	/**
	 * 删除全部缓存
	 */
	public synchronized void clearAll(){
		// Each of the three tables loses only this user's rows, and the preference file named
		// "return_goods_sh" followed by the user id is cleared.
		clearTable("returngoodscartname");
		clearTable("reutrngoodssuppliertab");
		clearTable("returngoodscustomertab");
		ActivityHelper.clearPrefs(ExmobiApp.getInstance(), "return_goods_sh"+LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance()));
	}
	
	/**
	 * 保存客户信息
	 * @param customerInfo 客户信息
	 * @param tableName 保存表
	 * @return boolean true:保存成功 false：保存失败
	 */
	public synchronized boolean saveCustomer(CustomerInfo customerInfo, String tableName) {
		boolean res = false;

		if (customerInfo != null) {
			// Any existing row for this user in tableName turns the save into an update of all
			// such rows. Through this method, each user therefore keeps at most one row per table.
			ArrayList list = queryCustomers(tableName);
			if (list.size() > 0) {
				res = updateCustomer(customerInfo,tableName);
			}else{
				openDatabase();
				if (this.database != null) {
					ContentValues values = new ContentValues();
					values.put(CustomerColumns.customerIdColumn, customerInfo.id);
					values.put(CustomerColumns.customerCodeColumn, customerInfo.code);
					values.put(CustomerColumns.customerNameColumn, customerInfo.name);
					values.put(CustomerColumns.customerTradeTypeColumn, customerInfo.tradeType);
					values.put("userId", LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext()));
					// insert returns the new row id, or -1 on failure; _id is left out of the
					// values, so SQLite assigns it.
					long lid = database.insert(tableName, null, values);
					if (lid != -1) {
						res = true;
					}
				}
			}

		}

		return res;
	}

	/**
	 *  添加购物车商品（也即往购物车表中添加一条数据）
	 * @param cartProduct CartProduct对象
	 * @return boolean true:成功  false:失败
	 */
	public synchronized boolean insertCartProduct(CartProduct cartProduct) {
		// There is no check for an existing row with the same productId. Inserting a product twice
		// leaves two rows, which updateCartProduct then changes together and deleteCartProduct
		// removes while reporting false.
		boolean res = false;

		if (cartProduct != null) {

			openDatabase();

			if (this.database != null) {
				ContentValues values = new ContentValues();
				values.put(ProductColumns.productIdColumn, cartProduct.productId);
				values.put(ProductColumns.productNameColumn, cartProduct.getDisplayName());
				values.put(ProductColumns.productCodeColumn, cartProduct.productCode);
				values.put(ProductColumns.productPkgNameColumn, cartProduct.pkgName);
				values.put(ProductColumns.productPkgIdColumn, "");
				values.put(ProductColumns.productPicPathColumn, cartProduct.picPath);
				values.put(ProductColumns.productPriceColumn, cartProduct.price);
				values.put(ProductColumns.productModifyPriceColumn, cartProduct.modifyPrice);
				values.put(ProductColumns.productCountColumn, cartProduct.count);
				values.put(ProductColumns.productRemarkColumn, cartProduct.remark);
				values.put(ProductColumns.productBarcodeColumn, cartProduct.barcode);
				values.put(ProductColumns.productShortCodeColumn, "");
				values.put(ProductColumns.productClassIdColumn, cartProduct.classId);
				values.put(ProductColumns.productStatusColumn, cartProduct.status);
				values.put(ProductColumns.productBigPkgUnitColumn, cartProduct.bigPkgUnit);
				values.put(ProductColumns.productBigPkgNumColumn, cartProduct.bigPkgNum);
				values.put(ProductColumns.productUnitColumn, cartProduct.unit);
				values.put(ProductColumns.productBrandColumn, cartProduct.brand);
				values.put(ProductColumns.productTagNewColumn, cartProduct.tagNew?"1":"0");
				values.put(ProductColumns.productTagHotColumn, cartProduct.tagHot?"1":"0");
				values.put(ProductColumns.productTagGiftColumn, cartProduct.tagGift?"1":"0");
				values.put(ProductColumns.productTagSaleColumn, cartProduct.tagSale?"1":"0");
				values.put(ProductColumns.productClassNameColumn, cartProduct.className);
				values.put("userId", LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext()));
				long lid = database.insert("returngoodscartname", null, values);
				if (lid != -1) {
					res = true;
				}
			}

		}

		return res;
	}

	/**
	 * 把指定的商品从数据库中删除
	 * @param productId 商品id
	 * @return boolean true:删除成功 false:删除失败
	 */
	public synchronized boolean deleteCartProduct(String productId) {
		boolean res = false;

		openDatabase();

		if (this.database != null) {
			String whereClause = ProductColumns.productIdColumn + "=? and userId=?";
			String[] whereArgs = {productId,LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext())};
			try{
				long count = database.delete("returngoodscartname", whereClause, whereArgs);
				// True only when exactly one row was deleted. Zero rows, several rows with the
				// same id, or an exception caught below all give false.
				if (count == 1) {
					res = true;
				}
			}catch(Exception e){
				
			}
		}

		return res;
	}

	/**
	 * 查找表中所有客户信息
	 * @param tableName 表名
	 * @return ArrayList 客户列表
	 */
	public synchronized ArrayList queryCustomers(String tableName) {
		// A null column list selects every column in table order, which the positional reads in
		// toCustomerInfo rely on. Returns an empty list if no database could be opened.
		openDatabase();
		ArrayList customers = new ArrayList();
		Cursor cursor = null;
		if (this.database != null) {
			String[] getColumns = null;
			String selection = "userId=?";
			String[] selectionArgs = {LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext())};
			cursor = this.database.query(tableName, getColumns, selection, selectionArgs,
					null, null, null);
			if (cursor != null) {
				int nRows = cursor.getCount();
				// Rows are visited by absolute position from 0 to getCount()-1, and the cursor is
				// closed once all have been read.
				for (int i = 0; i < nRows; i++) {
					cursor.moveToPosition(i);
					CustomerInfo ci = toCustomerInfo(cursor);
					if (ci != null) {
						customers.add(ci);
					}
				}
				cursor.close();
			}
		}
		return customers;
	}
	
	
	
	/**
	 * 清空购物车
	 */
	public synchronized void clearCart(){
		// Removes only the current user's cart rows; customer rows, supplier rows and preferences
		// stay.
		clearTable("returngoodscartname");
	}

	/**
	 * 查找购物车表中所有商品信息
	 * @return ArrayList 购物车商品列表
	 */
	public synchronized ArrayList queryCartProducts() {
		openDatabase();
		ArrayList products = new ArrayList();
		Cursor cursor = null;
		if (this.database != null) {
			String[] getColumns = null;
			String selection = "userId=?";
			String[] selectionArgs = {LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext())};
			// Follows the same positional contract as queryCustomers: every column of
			// returngoodscartname in declared order, decoded by toCartProduct.
			cursor = this.database.query("returngoodscartname", getColumns, selection, selectionArgs,
					null, null, null);
			if (cursor != null) {
				int nRows = cursor.getCount();
				for (int i = 0; i < nRows; i++) {
					cursor.moveToPosition(i);
					CartProduct cp = toCartProduct(cursor);
					if (cp != null) {
						products.add(cp);
					}
				}
				cursor.close();
			}
		}
		return products;
	}

}
