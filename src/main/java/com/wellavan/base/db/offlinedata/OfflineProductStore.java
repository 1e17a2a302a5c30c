/*
 * Reads and updates product, unit and category rows in the local SQLite database through greenDAO
 * DAOs held by one shared instance. Product lists come from a raw SQL string that
 * buildProductQuery assembles from a ProductQuery; countProducts counts its rows, and
 * queryProducts adds a limit clause and maps each row through readProduct. The bulk writers
 * updatePrices and saveShowPrices first null some columns on every pdtab row, then write
 * per-product values in one transaction and return the comma-joined ids they wrote. Category
 * methods walk pdtypetab by parent id, often recursively, and the unit lookups query PdUnit.
 * getInstance installs the DAOs, so it must run before any other call.
 */
package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.TreeNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * OfflineProductStore queries and updates product information in the local database.
 */
public class OfflineProductStore {

	/**
	 * Shared instance, created on the first getInstance call; every later call reuses it but
	 * overwrites its context and DAOs.
	 */
	private static OfflineProductStore instance;

	private PdtabDao pdtabDao;
	private PdUnitDao unitDao;
	private PdtypetabDao typeDao;
	/**
	 * Table joined as b in buildProductQuery; the other raw SQL in this class names pdtab, PdUnit
	 * and PdDic directly.
	 */
	private String typeTableName = "pdtypetab";
	/**
	 * Holds the application context, so the long-lived instance keeps no reference to the caller's
	 * own context object.
	 */
	private Context context;

	/**
	 * Each call fetches the three DAOs from OfflineDataManager2 again, so the instance always uses
	 * whatever DAOs that manager returns at the time of the latest call.
	 */
	public static OfflineProductStore getInstance(Context context) {
		if (instance == null) {
			instance = new OfflineProductStore();
		}
		instance.context = context.getApplicationContext();
		instance.pdtabDao = OfflineDataManager2.getInstance(context).getPdDao();
		instance.typeDao = OfflineDataManager2.getInstance(context).getPdTypeDao();
		instance.unitDao = OfflineDataManager2.getInstance(context).getPdUnitDao();
		return instance;
	}

	/**
	 * Query some Product information
	 * 
	 * @param cursor
	 *            database query result
	 * @return Product instance, set by cursor
	 */
	private Product readProduct(Cursor cursor) {
		// Returns null when the cursor is null or when mapping the row throws; queryProducts drops
		// such rows from its result.
		Product prod = null;
		// Init all selected field of ProdInfo
		if (cursor != null) {
			try {
				prod = new Product();
				// Offset 0 maps the row from its first column, which fits the product queries
				// because they select only a.*, the pdtab columns.
				pdtabDao.readEntity(cursor, prod, 0);
				// Builds nameSpec from the tags text of the row just read.
				fillTagNames(prod);
			} catch (Exception e) {
				e.printStackTrace();
				prod = null;
			}
		}
		return prod;
	}

	/**
	 * If input is null or empty, return "" instead.
	 * 
	 * @param keyword
	 *            the input value
	 * @return the value, or "" if it is empty
	 */
	private String nullToEmpty(final String keyword) {
		// TextUtils.isEmpty treats null and "" alike, so both come back as "".
		return (!TextUtils.isEmpty(keyword)) ? keyword : "";
	}

	/**
	 * Turn a comma separated id list into a list of quoted SQL literals.
	 *
	 * @param ids
	 *            comma separated ids, e.g. "2000,3000"
	 * @return the ids as quoted literals for use in "in(...)"
	 */
	private String toSqlInList(final String ids) {
		// Worked example: " 2000, '3000' " splits into " 2000" and " '3000' ", which trim to 2000
		// and '3000'; the outer quotes of the second are stripped, giving '2000','3000'. A null
		// argument throws, and "" gives one empty literal '', so callers first check for an empty
		// value.
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			// The length check keeps a lone "'" from reaching substring(1, 0), which would throw.
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			// Doubling embedded quotes keeps each value inside its own SQL string literal, e.g.
			// a'b becomes 'a''b'.
			sb.append("'").append(v.replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * 用于计算商品的数量
	 * @param condition 查询条件
	 * @return 条件商品数量
	 */
	public int countProducts(ProductQuery condition) {
		// A null condition counts as 0 without touching the database.
		int nCount = 0;
		if (null != condition) {
			String sql = buildProductQuery(condition);
			Cursor cursor = pdtabDao.getDatabase().rawQuery(sql, null);
			if (null != cursor) {
				// The query carries no limit clause, so this is the total number of distinct
				// matching rows across all pages, not the size of one page.
				nCount = cursor.getCount();
				cursor.close();
			}
		}
		return nCount;
	}

	/**
	 * The where clause starts with 1=1 so that every filter can be appended as " and ...". A
	 * filter is added only when its field is non-empty or its flag is set, all values are written
	 * into the SQL text, and the string ends with an order by clause but no limit, which
	 * queryProducts appends.
	 */
	private String buildProductQuery(ProductQuery cond) {
		String sql = "select distinct a.* from pdtab a";
		sql += " left join "+typeTableName+" b on a." + PdtabDao.Properties.TypeId.columnName + "=b." + PdtabDao.Properties.ProdId.columnName;
		// The PdUnit join lets the keyword filter match unit barcodes; a product with several
		// units yields several joined rows, which the distinct in the select collapses back to one
		// per product.
		sql += " left join PdUnit c on c." + PdUnitDao.Properties.ProdId.columnName + " = a." + PdtabDao.Properties.ProdId.columnName;
		sql += " where 1=1 ";
		// Filter by condition
		if (!TextUtils.isEmpty(cond.typeIds)) {
			// Example: typeIds "10,11" adds " and a.<type column> in('10','11')".
			sql += " and a." + PdtabDao.Properties.TypeId.columnName + " in(" + toSqlInList(cond.typeIds) + ")";
		}
		//过滤产品
		if (!TextUtils.isEmpty(cond.excludeIds)) {
			sql += " and a." + PdtabDao.Properties.ProdId.columnName + " not in("+toSqlInList(cond.excludeIds)+")";
		}
		// prodIds, resourceIds and selectedIds each add a separate in-list joined by and, so a
		// product must appear in every list that is non-empty.
		if (!TextUtils.isEmpty(cond.prodIds)) {
			sql += " and a." + PdtabDao.Properties.ProdId.columnName + " in(" + toSqlInList(cond.prodIds) + ")";
		}
		if (!TextUtils.isEmpty(cond.resourceIds)) {
			sql += " and a." + PdtabDao.Properties.ProdId.columnName + " in(" + toSqlInList(cond.resourceIds) + ")";
		}
		if (!TextUtils.isEmpty(cond.selectedIds)) {
			sql += " and a." + PdtabDao.Properties.ProdId.columnName + " in(" + toSqlInList(cond.selectedIds) + ")";
		}
		if (!TextUtils.isEmpty(cond.series)) {
			// Exact match on the whole value, with single quotes doubled.
			sql += " and a." + PdtabDao.Properties.Series.columnName + " = '" + cond.series.replace("'", "''") + "'";
		}
		// 按包装过滤
		if (!TextUtils.isEmpty(cond.packing)) {
			sql += " and a." + PdtabDao.Properties.Packing.columnName + " = '" + cond.packing.replace("'", "''") + "'";
		}
		//过滤厂商
		if (!TextUtils.isEmpty(cond.manufacturer)) {
			sql += " and a." + PdtabDao.Properties.Manufacturer.columnName + " = '" + cond.manufacturer.replace("'", "''") + "'";
		}
		// Filter by attribution customize
		if (null != cond.attrs && cond.attrs.size() > 0) {
			// Every attribute must match: each one has to appear at the start of tags or just
			// after a comma, followed by a colon. Example: attribute Red matches tags
			// "Size:L,Red:1" through the second pattern. This name:value, comma-separated layout
			// is the one fillTagNames splits.
			sql += " and ( 1=1";
			for (int i = 0; i < cond.attrs.size(); i++) {
				String attr = String.valueOf(cond.attrs.get(i)).replace("'", "''");
				sql += " and (a." + PdtabDao.Properties.Tags.columnName + " like '" + attr + ":%'"
						+" or a." + PdtabDao.Properties.Tags.columnName + " like '%,"+attr+":%' )";
			}
			sql += ")";
		}
		// Filter by keyword
		if (!TextUtils.isEmpty(cond.keyword)) {
			// Single quotes are removed from the keyword rather than doubled, so O'Neil is
			// searched as ONeil.
			String query = cond.keyword.replaceAll("'", "");
			// A product matches when the keyword occurs anywhere in its name, pinyin, model, short
			// name or series, or in the barcode of one of its units.
			sql += " and (a." + PdtabDao.Properties.Name.columnName + " like '%" + query + "%'";
			sql += " or a." + PdtabDao.Properties.Pinyin.columnName + " like '%" + query + "%'";
			sql += " or a." + PdtabDao.Properties.Model.columnName + " like '%" + query + "%'";
			sql += " or a." + PdtabDao.Properties.ShortName.columnName + " like '%" + query + "%'";
			sql += " or a." + PdtabDao.Properties.Series.columnName  + " like '%" + query + "%'";
			sql += " or (c." + PdUnitDao.Properties.Barcode.columnName + " like '%" + query + "%'";
			sql += " and c." + PdUnitDao.Properties.ProdId.columnName + " = a."+PdtabDao.Properties.ProdId.columnName+"))";
		}
		// Filter by type
		if (!TextUtils.isEmpty(cond.type)) {
			// type selects at most one flag column that must be '1'; any other value adds no
			// filter. labels below can OR several flags together instead.
			if ("xinpin".equals(cond.type)) {
				sql += " and a." + PdtabDao.Properties.IsNewProduct.columnName + " ='1'";
			} else if ("zhongdianshangpin".equals(cond.type)) {
				sql += " and a." + PdtabDao.Properties.IsKeyProduct.columnName + " ='1'";
			} else if ("cuxiaoshangpin".equals(cond.type)) {
				sql += " and a." + PdtabDao.Properties.IsPromotion.columnName + " ='1'";
			} else if ("zengpin".equals(cond.type)) {
				sql += " and a." + PdtabDao.Properties.IsGift.columnName + " ='1'";
			}
		}
		// 标签过滤
		if(!TextUtils.isEmpty(cond.labels)){
			// The labels are tested by substring and ORed together. A non-empty labels value that
			// contains none of the four names adds no filter.
			sql += " and ("   ;
			// isFirst records whether a term has been written yet, so later terms get " or ".
			// Example: labels "xinpin,zengpin" adds " and ( a.<new flag> ='1' or a.<gift flag>
			// ='1')".
			boolean isFirst = true;
			if(cond.labels.contains("xinpin")){
				sql +=  " a." + PdtabDao.Properties.IsNewProduct.columnName + " ='1'";
				isFirst= false;
			}
			if(cond.labels.contains("zhongdianshangpin")){
				if(isFirst){
					sql +=  " a." + PdtabDao.Properties.IsKeyProduct.columnName + " ='1'";
					isFirst = false;
				}else{
					sql +=  " or a." + PdtabDao.Properties.IsKeyProduct.columnName + " ='1'" ;
				}
			}
			if(cond.labels.contains("cuxiaoshangpin")){
				if(isFirst){
					sql +=  " a." + PdtabDao.Properties.IsPromotion.columnName + " ='1'";
					isFirst = false;
				}else{				 
					sql +=  " or a." + PdtabDao.Properties.IsPromotion.columnName + " ='1'";
				}
			}
			if(cond.labels.contains("zengpin")){
				if(isFirst){
					sql +=  " a." + PdtabDao.Properties.IsGift.columnName + " ='1'";
					isFirst = false;
				}else{					 
					sql +=  " or a." + PdtabDao.Properties.IsGift.columnName + " ='1'" ;
				}
			}
			// With no term written, 1=1 keeps the parentheses from being empty, which would not be
			// valid SQL.
			if(isFirst){
				sql += " 1=1";
			}
			sql += ")";
		}
		
		//按销售、换货、退货数量过滤
		if (cond.stockOnly && !cond.showAllProducts) {
			
			// Runs only when stockOnly is set and showAllProducts is not. Each fragment requires
			// its count column to be non-null and not '0', and updatePrices nulls every count
			// before writing, so only products it wrote can pass.
			String zb = "(a." + PdtabDao.Properties.SaleCount.columnName + " !='0'" +
					" and a." + PdtabDao.Properties.SaleCount.columnName + " is not null)";
			zb += " ";
			String hh = "(a." + PdtabDao.Properties.ExchangeCount.columnName + " !='0'"
					+ " and a." + PdtabDao.Properties.ExchangeCount.columnName + " is not null)";
			hh += " ";
			String th = "(a." + PdtabDao.Properties.ReturnCount.columnName + " !='0'" +
					" and a." + PdtabDao.Properties.ReturnCount.columnName + " is not null)";
			th += " ";
			// ALL keeps rows with any of the three counts; PDHH uses the exchange count, PDTH the
			// return count and PDXS the sale count. Any other mode adds no stock filter.
			if (cond.listMode == ProductQuery.ProductListMode.ALL) {
				sql += " and (" + zb + " " + " or " + hh + " " +
						" or " + th + " " + ")";
			} else if (cond.listMode == ProductQuery.ProductListMode.PDHH) {
				sql += " and " + hh;
			} else if (cond.listMode == ProductQuery.ProductListMode.PDTH) {
				sql += " and " + th;
			} else if (cond.listMode == ProductQuery.ProductListMode.PDXS) {
				sql += " and " + zb;
			}
		}
		
		//过滤选样
		if(!cond.includeUnselectable&&!cond.showAllProducts){
			// Either includeUnselectable or showAllProducts turns this filter off.
			sql += " and a." + PdtabDao.Properties.IsSelectable.columnName + " ='1'";
		}

		// Disabled products are left out unless includeDisabled is set, as getProductById does.
		if (!cond.includeDisabled) {
			sql += " and a." + PdtabDao.Properties.IsEnabled.columnName + " ='1'";
		}

		// Order by 
		sql += " order by ";
		// A comma goes in only when orderStr already has a term. The sort-mode branch below always
		// adds one, so the order by clause is never empty; e.g. newFirst and mustSaleFirst with
		// mode "2" give " a.<is new> desc, a.<must sale> desc, a.<name>".
		String orderStr = "";
		if (cond.newFirst) {
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.IsNew.columnName + " desc";
		}
		if (cond.mustSaleFirst) {
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.IsMustSale.columnName + " desc";
		}
		
		// Mode "1" and any unrecognized value both sort by classify; "2" sorts by name and "3" by
		// series and then packing.
		String sortMode = ProductPriceHelper.getProdDlgSelSortMode();
		if ("1".equals(sortMode)) {
			//按商品分类
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.Classify.columnName;
		} else if ("2".equals(sortMode)) {
			//按商品名称
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.Name.columnName;
		} else if ("3".equals(sortMode)) {
			//按系列、包装
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.Series.columnName + ",a." + PdtabDao.Properties.Packing.columnName;
		} else {//默认按classify字段
			if (!StringUtils.isNullOrEmpty(orderStr)) {
				orderStr += ",";
			}
			orderStr += " a." + PdtabDao.Properties.Classify.columnName;
		}
		sql += orderStr;
		return sql;
	}
	
	/**
	 * 查询符合条件产品的PDID
	 * @param laneIds 标签条件
	 * @return 逗号分隔的产品ID
	 */
	public String queryProductIds(String laneIds) {
		// Returns the ids of all matching products as one comma-separated string, e.g. "11,12";
		// every other filter keeps its ProductQuery default.
		String prodIds = "";
		ProductQuery query = new ProductQuery();
		query.labels = laneIds;
		// The page stays empty, so queryProducts uses page 1 and offset 0, and this size puts
		// every match in one page.
		query.pageSize = "2147483647"; // 最大

		List<Product> prodList = queryProducts(query);
		if (prodList != null && prodList.size() > 0) {
			for (int i = 0; i < prodList.size(); i++) {
				prodIds += prodList.get(i).getProdId()+",";
			}
			if (prodIds.endsWith(",")) {
				prodIds = prodIds.substring(0, prodIds.length()-1);
			}
		} else {
			// When nothing matches, a fixed id string is returned instead of "", which the in-list
			// filters in buildProductQuery would treat as no filter at all.
			prodIds = "2017020911223345"; //条件不符合的产品数据
		}
		return prodIds;
	}
	
	/**
	 * 
	 * @param prodList
	 * @return TH,HH或XS商品的ids
	 */
	public synchronized String updatePrices(List<Product> prodList) {
		// A null list returns null and leaves the table unchanged; an empty list still clears
		// every count and returns "".
		if (prodList == null) {
			return null;
		}
		
		synchronized (OfflineProductStore.this) {
			StringBuilder modifyProdIds = new StringBuilder();
			try {
				// Clearing all three counts on every row first means products absent from the list
				// end with null counts and drop out of the stock filter. The clear runs before the
				// transaction starts, so it stays in effect even when the batch below is rolled
				// back.
				String clearSql = "update pdtab set " + PdtabDao.Properties.SaleCount.columnName
						+ "=null ," + PdtabDao.Properties.ExchangeCount.columnName + "=null ," +
						PdtabDao.Properties.ReturnCount.columnName + "=null ";
				pdtabDao.getDatabase().execSQL(clearSql);
				if (prodList.size() > 0) {
					String sql = "update pdtab set " + PdtabDao.Properties.SaleCount.columnName
							+ "=?," + PdtabDao.Properties.ExchangeCount.columnName + "=?," +
							PdtabDao.Properties.ReturnCount.columnName + "=? where "
							+ PdtabDao.Properties.ProdId.columnName + "=?";
					// The statement is compiled once and rebound for each product, and the whole
					// batch is committed in a single transaction.
					DatabaseStatement stm = pdtabDao.getDatabase().compileStatement(sql);
					pdtabDao.getDatabase().beginTransaction();
					try {
					for (Product product : prodList) {
						stm.bindDouble(1, StringUtils.toDouble(product.getSaleCount(), 0.0));
						stm.bindDouble(2, StringUtils.toDouble(product.getExchangeCount(), 0.0));
						stm.bindDouble(3, StringUtils.toDouble(product.getReturnCount(), 0.0));
						stm.bindString(4, product.getProdId());
						// This executes the UPDATE; an id that matches no row changes nothing but
						// is still appended to the returned ids.
						stm.executeInsert();
						
						modifyProdIds.append(product.getProdId()).append(",");
					}
					// Marked successful only after every product is written; the finally block
					// closes the statement and ends the transaction on both paths, so a failure
					// part-way rolls back the whole batch.
					pdtabDao.getDatabase().setTransactionSuccessful();
					} finally {
						stm.close();
						pdtabDao.getDatabase().endTransaction();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// If an exception is thrown after beginTransaction, the transaction is ended
				// without being marked successful.
				return null;
			}
			// Drops the trailing comma, e.g. "11,12," becomes "11,12".
			if (modifyProdIds.toString().endsWith(",")) {
				modifyProdIds.deleteCharAt(modifyProdIds.length() - 1);
			}
			return modifyProdIds.toString();
		}
	}

	/**
	 * 获取全部的PD分类树
	 * @param root
	 * @return
	 */
	public synchronized List<TreeNode> getCategoryTree(TreeNode root) {
		// Passes a null filter, so categories are not restricted by id.
		return getFilteredCategoryTree(root, null);
	}


	/**
	 * 获取PD分类树，只显示在指定list中出现的分类
	 * @param root
	 * @param typeids
	 * @return
	 */
	public synchronized List<TreeNode> getFilteredCategoryTree(TreeNode root, List<String> typeids) {
		// Builds one level of nodes ordered by category order, then recurses into each node to
		// fill its children, running one query per node. A null root starts from the top level,
		// and each child gets its parent's level plus one, so top-level nodes have level 1 and
		// their children level 2.
		List<TreeNode> nodes = new ArrayList<TreeNode>();

		QueryBuilder<PdType> categoryQuery = typeDao.queryBuilder();
		if (root != null) {
			categoryQuery.where(PdtypetabDao.Properties.ParentId.eq(root.id));
		} else {
			// 顶级分类的父id为 -1
			categoryQuery.where(PdtypetabDao.Properties.ParentId.eq("-1"));
		}

		if (typeids != null && typeids.size() > 0) {
			// The id filter applies at every depth, so a listed category under an unlisted parent
			// is never reached, because the parent is never returned.
			categoryQuery.where(PdtypetabDao.Properties.Id.in(typeids));
		}

		// 根据categoryorder字段排序,这里是升序
		categoryQuery.orderAsc(PdtypetabDao.Properties.CategoryOrder);

		List<PdType> categories = categoryQuery.build().list();
		if (categories != null) {
			for (int i=0; i<categories.size(); i++) {
				TreeNode node = toCategoryNode(categories.get(i));
				if (node != null) {
					nodes.add(node);
				}
			}

			for (int i = 0; i < nodes.size(); i++) {
				TreeNode parent = nodes.get(i);
				parent.setLevel(root == null ? 1 : root.level + 1);
				List<TreeNode> children = getFilteredCategoryTree(parent, typeids);
				parent.expanded = false;
				// Only nodes with no children are marked expanded; every other node starts
				// collapsed.
				if (children.size() == 0) {
					// 空文件夹也展开
					parent.expanded = true;
				}
				parent.setChildren(children);
			}
		}
		return nodes;
	}

	/**
	 * 获取厂商列表
	 * @param typeid 类别Id
	 * @param pdResourceIds 根据产品ID进行过滤,如"2000,3000"
	 * @return 厂商数据List
	 */
	public List<SelectableItem> listCategories(String typeid, String pdResourceIds) {
		// The same lookup without removing products whose counts are all zero.
		return listCategoriesWithStock(typeid, pdResourceIds, false);
	}

	/**
	 * 获取厂商信息，可剔除0库存的产品
	 * @param typeid 类别Id
	 * @param pdResourceIds 根据产品ID进行过滤,如"2000,3000"
	 * @param stockFlag 是否剔除0库存的产品
	 * @return 厂商数据List
	 */
	public List<SelectableItem> listCategoriesWithStock(String typeid, String pdResourceIds, boolean stockFlag) {
		// 构建PD字表查询
		String pdSubQuery = "select distinct "+(PdtabDao.Properties.Manufacturer.columnName+" from pdtab where ")
					+ PdtabDao.Properties.Manufacturer.columnName+" is not null and "+ PdtabDao.Properties.Manufacturer.columnName+" !='' and "
					+ PdtabDao.Properties.IsEnabled.columnName + " ='1'";
		// The inner query gathers the distinct non-empty manufacturers of enabled products,
		// optionally limited to one type id, a list of product ids and products with a non-zero
		// count. The outer query orders those names by their PdDic sequence.
		if (!StringUtils.isNullOrEmpty(typeid)) {
			pdSubQuery += " and "+ PdtabDao.Properties.TypeId.columnName + " = '" + typeid.replace("'", "''") + "'";
		}

		String sql;
		if (!TextUtils.isEmpty(pdResourceIds)) {
			pdSubQuery += " and " + PdtabDao.Properties.ProdId.columnName + " in(" + toSqlInList(pdResourceIds) + ")";
		}

		// 剔除0库存的产品
		if (stockFlag) {
			String zb = "(" + PdtabDao.Properties.SaleCount.columnName + " !='0'" +
					" and " + PdtabDao.Properties.SaleCount.columnName + " is not null)";
			zb += " ";
			String hh = "(" + PdtabDao.Properties.ExchangeCount.columnName + " !='0'"
					+ " and " + PdtabDao.Properties.ExchangeCount.columnName + " is not null)";
			hh += " ";
			String th = "(" + PdtabDao.Properties.ReturnCount.columnName + " !='0'" +
					" and " + PdtabDao.Properties.ReturnCount.columnName + " is not null)";
			th += " ";
			// The same any-of-three-counts test that buildProductQuery uses for list mode ALL,
			// written without the a. table prefix.
			pdSubQuery += " and ("  + zb + " " + " or " + hh + " " + " or " + th + " " + ")";
		}

		// 过滤出有数据符合条件的厂商
		sql = "select distinct a."+ PdtabDao.Properties.Manufacturer.columnName +" from ("+pdSubQuery+") a";
		sql += " left join PdDic b on a." + PdtabDao.Properties.Manufacturer.columnName + " = b." + PdDicDao.Properties.PropName.columnName;
		// Manufacturers with no PdDic row get 999999 and sort after those that have a sequence.
		sql += " order by ifnull(b."+PdDicDao.Properties.Sequ.columnName+",999999)";

		Cursor cursor = pdtabDao.getDatabase().rawQuery(sql, null);
		List<SelectableItem> results = null;
		// Returns null rather than an empty list when no manufacturer matches.
		if(null != cursor && cursor.getCount() > 0) {
			results = new ArrayList<SelectableItem>();
			while (cursor.moveToNext()) {
				// The outer select keeps the manufacturer column name, so the column is found by
				// that name; each name is used for both fields of the item.
				String name = cursor.getString(cursor.getColumnIndex(PdtabDao.Properties.Manufacturer.columnName));
				SelectableItem item = new SelectableItem(name, name);
				results.add(item);
			}
			cursor.close();
		} else if (null != cursor) {
			cursor.close();
		}

		return results;
	}

	/**
	 * 保存产品信息
	 * @param product
	 */
	public void saveProduct(Product product) {
		// insertOrReplace overwrites any row with the same key. An exception is only printed, so
		// the caller cannot tell whether the save failed.
		if (product != null) {
			try {
				pdtabDao.insertOrReplace(product);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新售价数据
	 * @param showPrices 售价数据
	 * @return 编辑或更新产品的Ids
	 */
	public synchronized String saveShowPrices(List<HashMap<String, String>> showPrices) {
		// A null list returns null without touching the table. The clear below nulls the base
		// price, show price, show unit, must-sale and new flags on every row, but not the upper
		// and lower base prices, which change only for products in the list.
		if (showPrices == null) {
			return null;
		}
		synchronized (OfflineProductStore.this) {
			String updateProdIds = "";
			try {
				StringBuilder modifyProdIds = new StringBuilder();
				String clearSql = "update pdtab set " + PdtabDao.Properties.BaseUnitPrice.columnName
						+ "=null,"+PdtabDao.Properties.ShowPrice.columnName+"=null," +
						PdtabDao.Properties.ShowUnitId.columnName + "=null,"+PdtabDao.Properties.ShowUnitName.columnName+"=null," +
						PdtabDao.Properties.IsMustSale.columnName + "=null,"+PdtabDao.Properties.IsNew.columnName+"=null";
				pdtabDao.getDatabase().execSQL(clearSql);

				if (showPrices.size() > 0) {
					String sql = "update pdtab set " + PdtabDao.Properties.BaseUnitPrice.columnName
							+ "=?," + PdtabDao.Properties.ShowPrice.columnName + "=?," +
							PdtabDao.Properties.ShowUnitId.columnName + "=?," +
							PdtabDao.Properties.ShowUnitName.columnName + "=?," +
							PdtabDao.Properties.BaseUnitPriceUp.columnName + "=?," +
							PdtabDao.Properties.BaseUnitPriceDown.columnName + "=?," +
							PdtabDao.Properties.IsMustSale.columnName + "=?," +
							PdtabDao.Properties.IsNew.columnName + "=? where "
							+ PdtabDao.Properties.ProdId.columnName + "=?";

					DatabaseStatement stm = pdtabDao.getDatabase().compileStatement(sql);
					pdtabDao.getDatabase().beginTransaction();
					try {

					System.out.println("time========"+ "客户价格保存数据库事务开始========="
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
							Locale.getDefault()).format(new Date()));
					for (HashMap<String, String> sp : showPrices) {
						// Entries without prod_id are skipped and left out of the returned ids.
						String prodId = sp.get("prod_id");
						if (!StringUtils.isNullOrEmpty(prodId)) {
							String showPriceFull = sp.get("show_price_full");
							String baseUpPrice = sp.get("base_unit_price_up");
							String baseDownPrice = sp.get("base_unit_price_down");
							String showUnitId = sp.get("show_unit_id");
							String showUnitName = sp.get("show_unit_name");
							String showUnitRatio = sp.get("show_unit_ratio");
							String mustSale = sp.get("is_must_sale");
							String isNew = sp.get("is_new");

							// The base unit price is the full show price divided by the unit
							// ratio. Example: show_price_full "24" and show_unit_ratio "12" store
							// 2.0 and 24.0; with no readable ratio the fallback 1.0 makes both
							// values equal.
							stm.bindDouble(1, StringUtils.toDouble(showPriceFull, 0.0) / StringUtils.toDouble(showUnitRatio, 1.0));
							stm.bindDouble(2, StringUtils.toDouble(showPriceFull, 0.0));
							bindStringOrNull(stm, 3, showUnitId);
							bindStringOrNull(stm, 4, showUnitName);

							// The upper and lower prices bind NULL for "" as well as for null,
							// whereas bindStringOrNull stores "" as empty text.
							if (StringUtils.isNullOrEmpty(baseUpPrice)) {
								stm.bindNull(5);
							} else {
								stm.bindString(5, baseUpPrice);								
							}

							if (StringUtils.isNullOrEmpty(baseDownPrice)) {
								stm.bindNull(6);
							} else {
								stm.bindString(6, baseDownPrice);
							}
							bindStringOrNull(stm, 7, mustSale);
							bindStringOrNull(stm, 8, isNew);
							stm.bindString(9, prodId);
							stm.executeInsert();

							modifyProdIds.append(prodId).append(",");
						}
					}
					// Built before the commit; when no entry had a prod_id the result is "".
					updateProdIds = modifyProdIds.toString().endsWith(",") ? modifyProdIds
							.toString().substring(0,
									modifyProdIds.toString().length() - 1) : "";
					// These timing lines and the SQL text in queryProducts go to standard output,
					// not to the database.
					System.out.println("time========"+ "客户价格保存数据库事务结束========="
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
							Locale.getDefault()).format(new Date()));
					pdtabDao.getDatabase().setTransactionSuccessful();
					} finally {
						stm.close();
						pdtabDao.getDatabase().endTransaction();
					}
					System.out.println("time========"+ "客户价格保存数据库提交结束========="
									+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
									Locale.getDefault()).format(new Date()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure returns null, even though the clear may already have nulled the
				// price columns on every row.
				return null;
			}
			return updateProdIds;
		}
	}

	/**
	 * 获取所有子分类
	 * @param root
	 * @return
	 */
	public synchronized List<TreeNode> getChildCategories(TreeNode root) {
		// Returns only the direct children, ordered by category order; unlike
		// getFilteredCategoryTree it sets no level and loads no children.
		List<TreeNode> nodes = new ArrayList<TreeNode>();

		QueryBuilder<PdType> categoryQuery = typeDao.queryBuilder();
		if (root != null) {
			categoryQuery.where(PdtypetabDao.Properties.ParentId.eq(root.id));
		} else {
			// 顶级分类的父id为 -1
			categoryQuery.where(PdtypetabDao.Properties.ParentId.eq("-1"));
		}

		// 根据categoryorder字段排序,这里是升序
		categoryQuery.orderAsc(PdtypetabDao.Properties.CategoryOrder);

		List<PdType> categories = categoryQuery.list();
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				TreeNode node = toCategoryNode(categories.get(i));
				if (node != null) {
					nodes.add(node);
				}
			}
		}
		return nodes;
	}

	/**
	 * 车载库存: every product with a non-zero sale, exchange or return count on the van (the counts
	 * updatePrices stored from the van stock reply), in one page.
	 */
	public List<Product> loadNonZeroItems() {
		ProductQuery query = new ProductQuery();
		query.stockOnly = true;
		query.listMode = ProductQuery.ProductListMode.ALL;
		// Integer.MAX_VALUE as the page size puts every match in the single first page.
		query.pageSize = String.valueOf(Integer.MAX_VALUE);
		return queryProducts(query);
	}

	/**
	 * 查询PD数据
	 * 
	 * @param condition
	 *            查询条件
	 * @return Product instance, set by cursor
	 */
	public List<Product> queryProducts(ProductQuery condition) {
		// A null condition gives an empty list, not null. Page and page size fall back to 1 and 20
		// when empty or unreadable, and the page is raised to at least 1. Example: page "3" with
		// size "20" appends " limit 40,20", SQLite's offset-then-count form.
		List<Product> results = new ArrayList<Product>();
		if (null != condition) {
			String sql = buildProductQuery(condition); 
			int page = (!TextUtils.isEmpty(condition.page)) ? StringUtils.toInt(condition.page, 1) : 1;
			int size = (!TextUtils.isEmpty(condition.pageSize)) ? StringUtils.toInt(condition.pageSize, 20) : 20;
			page = Math.max(1, page);
			int offset = (page-1) * size;
			sql += " limit " + offset + "," + size;
			
			System.out.println("time========" + "sql查询开始========="+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",Locale.getDefault()).format(new Date()));
		
			System.out.println("time=================" + sql);
			Cursor cursor = pdtabDao.getDatabase().rawQuery(sql, null);
			System.out.println("time========" + "sql查询结束========="+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",Locale.getDefault()).format(new Date()));
				
			Product product = null;
			if (null != cursor) {
				// Rows that readProduct cannot map are dropped, so the result can be shorter than
				// the cursor.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					product = readProduct(cursor);
					if (null != product) {
						results.add(product);
					}
				}
				cursor.close();
			}
			
		}
		return results;
	}

	/**
	 * 获取所有厂商的名称
	 * @param pdResourceIds 根据产品ID进行过滤,如"2000,3000"
	 * @return 厂商数据List
	 */
	public List<SelectableItem> listCategoriesByIds(String pdResourceIds) {
		// The same manufacturer lookup as listCategoriesWithStock with no type id and no stock
		// filter, returning null when nothing matches.
		String pdSubQuery = "select distinct "+(PdtabDao.Properties.Manufacturer.columnName+" from pdtab where ")
				+ PdtabDao.Properties.Manufacturer.columnName+" is not null and "+ PdtabDao.Properties.Manufacturer.columnName+" !='' and "
				+ PdtabDao.Properties.IsEnabled.columnName + " ='1'";
		if (!TextUtils.isEmpty(pdResourceIds)) {
			pdSubQuery += " and " + PdtabDao.Properties.ProdId.columnName + " in(" + toSqlInList(pdResourceIds) + ")";
		}

		// 过滤出有数据符合条件的厂商
		String sql = "select distinct a."+ PdtabDao.Properties.Manufacturer.columnName +" from ("+pdSubQuery+") a";
		sql += " left join PdDic b on a." + PdtabDao.Properties.Manufacturer.columnName + " = b." + PdDicDao.Properties.PropName.columnName;
		sql += " order by ifnull(b."+PdDicDao.Properties.Sequ.columnName+",999999)";

		Cursor cursor = pdtabDao.getDatabase().rawQuery(sql, null);
		List<SelectableItem> results = null;
		if(null != cursor && cursor.getCount() > 0) {
			results = new ArrayList<SelectableItem>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(PdtabDao.Properties.Manufacturer.columnName));
				SelectableItem item = new SelectableItem(name, name);
				results.add(item);
			}
			cursor.close();
		} else if (null != cursor) {
			cursor.close();
		}

		return results;
	}

	/**
	 * 填充nametag(规格参数)字段
	 * @param product
	 */
	public void fillTagNames(Product product) {
		// Example: tags "Color:Red,Size:L" gives nameSpec "Color;Size". An entry without a colon
		// contributes its whole text, and a null or empty tags value leaves nameSpec unchanged.
		if (product != null && !StringUtils.isNullOrEmpty(product.getTags())) {
			String tags = product.getTags().trim();
			String[] tagArray = tags.split(",");
			if (tagArray.length > 0) {
				String nameTag = "";
				for (int i = 0; i < tagArray.length; i++) {
					String[] tagSingle = tagArray[i].split(":");
					// split drops trailing empty strings, so an entry of just ":" gives a length
					// of 0 and is skipped, while ":x" contributes an empty name.
					if (tagSingle.length > 0) {
						nameTag += tagSingle[0] + ";";
					}
				}
				if (nameTag.endsWith(";")) {
					nameTag = nameTag.substring(0, nameTag.length() - 1);
				}
				product.nameSpec = nameTag;
			}
		}
	}

	/**
	 * 通过产品ID获取产品Product对象
	 * @param prodId
	 * @return
	 */
	public Product getProductById(String prodId) {
		// Only includeDisabled is changed, so every other filter keeps its ProductQuery default.
		// If prodId holds several comma-separated ids, the first product in sort order is
		// returned.
		if (!StringUtils.isNullOrEmpty(prodId)) {
			ProductQuery query = new ProductQuery();
			query.prodIds = prodId; // 产品ID查询
			query.includeDisabled = true; // 查询停用的产品
			List<Product> productList = queryProducts(query);
			if (productList != null && productList.size() > 0) {
				return productList.get(0);
			}
		}
		return null;
	}
	
	/**
	 * Returns the ids of all categories below id, excluding id itself: the direct children first,
	 * then each child's descendants in turn. Example: A with children B and C, where B has child
	 * D, gives "B,C,D". A null or empty id gives "".
	 */
	public synchronized String getDescendantIds(String id) {
		if (StringUtils.isNullOrEmpty(id)) {
			return "";
		}
		StringBuilder ids = new StringBuilder();
		List<TreeNode> childList = new ArrayList<TreeNode>();
		QueryBuilder<PdType> qb = typeDao.queryBuilder();
		qb.where(PdtypetabDao.Properties.ParentId.eq(id));
		qb.orderAsc(PdtypetabDao.Properties.CategoryOrder);
		List<PdType> valueList = qb.build().list(); 
		if (valueList != null) {
			for (int i=0; i<valueList.size(); i++) {
				TreeNode node = toCategoryNode(valueList.get(i));
				if (node != null && !StringUtils.isNullOrEmpty(node.id)) {
					ids.append(node.id).append(",");
				}
				// A child whose id is empty still goes into childList, and the recursive call for
				// it returns "" at once.
				childList.add(node);
			}
			for (int i=0; i<childList.size(); i++) {
				String descendId = getDescendantIds(childList.get(i).id);
				if (!StringUtils.isNullOrEmpty(descendId)) {
					ids.append(descendId).append(",");
				}
			}
		}
		
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length()-1);
		}
		return ids.toString();
	}

	/**
	 * Returns category ids, not names, starting with the given id and followed by its parent, that
	 * parent's parent, and so on. An empty id returns null; an id with no row returns an empty
	 * list. Each recursive call gets a non-empty id, so it never returns null into addAll.
	 */
	public synchronized List<String> getAncestorNames(String id) {
		if (StringUtils.isNullOrEmpty(id)) {
			return null;
		}
		List<String> ancestorNames = new ArrayList<String>();
		QueryBuilder<PdType> qb = typeDao.queryBuilder();
		qb.where(PdtypetabDao.Properties.Id.eq(id));
		qb.orderAsc(PdtypetabDao.Properties.CategoryOrder);
		List<PdType> valueList = qb.build().list();
		if (valueList != null && valueList.size() > 0) {
			TreeNode node = toCategoryNode(valueList.get(0));
			if (node != null && !StringUtils.isNullOrEmpty(node.id)) {
				// The caller (PriceSaveHandler) filters the category tree by these as ids.
				ancestorNames.add(node.id);
				// The recursion continues from the parent id of this category and stops once a
				// lookup finds no row.
				String parentId = valueList.get(0).getParentId();
				if (!StringUtils.isNullOrEmpty(parentId)) {
					ancestorNames.addAll(getAncestorNames(parentId));
				}
			}
		}
		return ancestorNames;
	}

	/**
	 * 根据id获取分类
	 * @param id
	 * @return 该分类
	 */
	public synchronized TreeNode getCategoryById(String id) {

		// Returns null when no category has the id; otherwise the node holds only id, code and
		// name.
		QueryBuilder<PdType> categoryQuery = typeDao.queryBuilder();
		categoryQuery.where(PdtypetabDao.Properties.Id.eq(id));
		// 根据categoryorder字段排序,这里是升序
		categoryQuery.orderAsc(PdtypetabDao.Properties.CategoryOrder);

		List<PdType> categories = categoryQuery.list();
		if (categories != null && categories.size()>0) {
			PdType category = categories.get(0);
			return toCategoryNode(category);
		}
		return null;
	}

	/**
	 * 查询产品的单位列表
	 * @param prodid
	 * @return 单位列表，出错时为null
	 */
	public List<OfflineProduct> getUnits(String prodid) {
		// Units of the product with a non-null ratio, largest ratio first; the result is null only
		// when the query throws.
		List<OfflineProduct> units = null;
		try {
			QueryBuilder<OfflineProduct> qb1 = unitDao.queryBuilder();
			qb1.where(PdUnitDao.Properties.ProdId.eq(prodid), PdUnitDao.Properties.UnitRatio.isNotNull());
			qb1.orderDesc(PdUnitDao.Properties.UnitRatio);
			units = qb1.list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return units;
	}

	/**
	 * 查询单位
	 * @param prodid
	 * @return 单位，出错时为null
	 */
	public OfflineProduct getTopUnit(String prodid) {
		// The argument is matched against the UnitId column, which is how getUnit uses it.
		// greenDAO's unique() throws when more than one row matches; that exception is caught here
		// and null is returned.
		OfflineProduct u = null;
		try {
			QueryBuilder<OfflineProduct> qb1 = unitDao.queryBuilder();
			qb1.where(PdUnitDao.Properties.UnitId.eq(prodid), PdUnitDao.Properties.UnitRatio.isNotNull());
			qb1.orderDesc(PdUnitDao.Properties.SortOrder);
			u = qb1.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

	/**
	 * 获取产品的默认单位，没有时返回缺省单位
	 * @return 该PD编号的默认单位
	 */
	public OfflineProduct getDefaultUnit(String prodid) {
		// The fallback unit has ratio 1, a save number of 99999999 and the gift flag set. It is
		// replaced by the first unit flagged with the text "true" as default and having a ratio,
		// highest sort order first, and it is kept if the query throws.
		OfflineProduct unit = new OfflineProduct();
		unit.setUnitId("default");
		unit.setSaveNum(99999999.0);
		unit.setUnitName("default");
		unit.setUnitRatio(1.0);
		unit.setProdId(prodid);
		unit.setGiftUnit(true);
		unit.setSpec("");
		try {
			QueryBuilder<OfflineProduct> qb1 = unitDao.queryBuilder();
			qb1.where(
					PdUnitDao.Properties.ProdId.eq(prodid),
					PdUnitDao.Properties.IsDefault.eq("true"),
					PdUnitDao.Properties.UnitRatio.isNotNull()
			);
			qb1.orderDesc(PdUnitDao.Properties.SortOrder);
			List<OfflineProduct> us = qb1.list();
			if(us != null && us.size() != 0){
				unit = us.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unit;
	}

	/**
	 * Only null becomes SQL NULL; an empty string is bound as empty text.
	 */
	private void bindStringOrNull(DatabaseStatement stm, int index, String value) {
		if (value == null) {
			stm.bindNull(index);
		} else {
			stm.bindString(index, value);
		}
	}

	/**
	 * Null in gives null out; null fields become "" and only id, code and name are set, leaving
	 * level and children to the callers.
	 */
	private TreeNode toCategoryNode(PdType category) {
		TreeNode treeNode = null;
		if (category != null) {
			treeNode = new TreeNode();
			treeNode.id = nullToEmpty(category.getId());
			treeNode.code = nullToEmpty(category.getCode());
			treeNode.name = nullToEmpty(category.getName());
		}
		return treeNode;
	}

	// Other names the screens use for the calls above.

	/** The same as getProductById. */
	public Product getProduct(String prodId) {
		return getProductById(prodId);
	}

	/** The unit with the id; the same as getTopUnit. */
	public OfflineProduct getUnit(String unitId) {
		return getTopUnit(unitId);
	}

	/**
	 * The base unit of the product (the unit with ratio 1), or null when it has none or the
	 * query fails.
	 */
	public OfflineProduct getBaseUnit(String prodid) {
		// Matches only a ratio exactly equal to 1.0; among several such units, the lowest sort
		// order wins, the reverse of getDefaultUnit's order.
		try {
			List<OfflineProduct> us = unitDao.queryBuilder()
					.where(PdUnitDao.Properties.ProdId.eq(prodid), PdUnitDao.Properties.UnitRatio.eq(1.0))
					.orderAsc(PdUnitDao.Properties.SortOrder).list();
			if (us != null && us.size() > 0) {
				return us.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
