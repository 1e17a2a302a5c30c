/*
 * Reads and writes the offline customer, customer-type, district and linkman tables through
 * greenDAO DAOs and a database obtained from OfflineDataManager2, turning rows into CustomerInfo,
 * CMFilterItem and LinkmanItem objects for the screens. getInstance must be called before any
 * other method, because it fills the context and DAO fields of the shared instance and refreshes
 * them on every call. Searches take a string map of conditions, build a QueryBuilder or raw SQL
 * from the keys present, and then map, sort and page the rows. The count methods run the same
 * search in count-only mode and read the count it leaves in customerCount or linkmanCount, all
 * inside one synchronized call.
 */
package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 离线数据管理器 包含：离线数据的删除、更新插入和查询
 */
public class OfflineDataManager {
	/**
	 * Shared instance, created on the first getInstance call and reused by every later one.
	 */
	private static OfflineDataManager instance = null;

	/**
	 * Application context set by getInstance; used to reach OfflineDataManager2 and the nearby_max
	 * setting.
	 */
	private Context context = null;

	/**
	 * The four DAO fields stay null until getInstance copies them from OfflineDataManager2.
	 */
	private CmdisttabDao cmdisttabDao = null;
	private CmtabDao cmtabDao = null;
	private CmtypetabDao cmtypetabDao = null;
	private LinkmantabDao linkmantabDao = null;

    /**
     * Row count from the last count-only customer search, or 0 when a search matched nothing;
     * countCustomerSearch and countCustomerSearchSql read it straight after the search.
     */
    private int customerCount;

    /**
     * Set only by a count-only searchLinkmen whose query returned a list; countLinkmenSearch reads
     * it.
     */
    private int linkmanCount;

	/**
	 * Builds an item from the cursor's current row, whose columns are id, name, department_id and
	 * have_child, in that order. Returns null when departId is given but the row is neither in
	 * that department, nor under a hidden parent, nor listed in districtMap; listDistricts drops
	 * such rows. Example: with departId "D1", a row in D2 whose id is in districtMap comes back
	 * shown, and a D2 row not in the map comes back null.
	 */
	private CMFilterItem buildDistrictItem(Cursor cur, HashMap<String, CMFilterItem> checkedMap, CMFilterItem parentItem,
			String departId, HashMap<String, String> districtMap, HashMap<String, String> leafMap) {
		CMFilterItem dist = new CMFilterItem();
		dist.setId(cur.getString(0));
		dist.setParentNames(cur.getString(1));
		// The have_child subquery yields 1 or SQL NULL, so hasChild is true only when some row
		// names this id as its parent.
		dist.setHasChild("1".equals(cur.getString(3)) ? true : false);
		dist.setParent(parentItem);
		// A checked id never also gets leafFlag, because the checked test runs first.
		if (checkedMap != null && checkedMap.containsKey(dist.getId())) {
			dist.checked = true;
		} else if (leafMap != null && leafMap.containsKey(dist.getId())) {
			dist.leafFlag = true;
		}
		dist.visible = false;
		dist.children = new ArrayList<CMFilterItem>(1);
		if (!TextUtils.isEmpty(departId)) {
			// Hidden spreads downward: once a parent is hidden, all its children are hidden too. A
			// NULL department_id comes back from getString as null and throws here; listDistricts
			// catches that and skips the row.
			if (cur.getString(2).equals(departId) || (parentItem != null && parentItem.hidden)) {
				dist.hidden = true;
			} else if (districtMap.containsKey(dist.getId())) {
				dist.hidden = false;
			} else {
				dist = null;
			}
		} else {
			// With no department given, every district is hidden.
			dist.hidden = true;
		}
		return dist;
	}
	
	/**
	 * Maps the first three type values to id, name and key; a null bean gives null, which
	 * getFilterTypes skips.
	 */
	private CMFilterItem toFilterItem(FiveStringBean fsb) {
		CMFilterItem item = null;
		if (fsb != null) {
			item = new CMFilterItem();
			item.setId(fsb.getValue1());
			item.setParentNames(fsb.getValue2());
			item.key = fsb.getValue3();
			item.children = new ArrayList<CMFilterItem>(1);
		}
		return item;
	}

	/**
	 * context must not be null. Each call rebinds the context and all four DAOs from
	 * OfflineDataManager2, so the singleton always uses the DAOs current at the last call. The
	 * application context is kept instead of the caller's.
	 */
	public static OfflineDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new OfflineDataManager();
		}
		instance.context = context.getApplicationContext();
		instance.cmtabDao = OfflineDataManager2.getInstance(context).getCmDao();
		instance.cmdisttabDao = OfflineDataManager2.getInstance(context).getCmDistDao();
		instance.cmtypetabDao = OfflineDataManager2.getInstance(context).getCmTypeDao();
		instance.linkmantabDao = OfflineDataManager2.getInstance(context).getLinkmanDao();
		return instance;
	}
	

	/**
	 * Turns a customer row into a CustomerInfo, or returns null to drop it. With a two-part query
	 * position and a stored location containing a comma, the distance is computed from both
	 * coordinate pairs, each passed second value first. In nearby mode, rows at or past the
	 * nearby_max setting (default 3000) are dropped. In the third branch, distance is not set. A
	 * non-numeric coordinate value throws NumberFormatException here, uncaught.
	 */
	private CustomerInfo toCustomerItem(FifteenStringBean fsb, ArrayList<String> queryPos, String modelType, boolean nearCustomer) {
		CustomerInfo itemInfo = null;
		double distance = 0;
		if (fsb != null) {
			String locStr = fsb.getValue9();
			if (queryPos != null && queryPos.size() == 2
							&& locStr != null && locStr.contains(",")) {
				// 计算距离
				distance = CustomerLoader
						.getDistance(Double.parseDouble(queryPos.get(1)),
								Double.parseDouble(queryPos.get(0)),
								Double.parseDouble(fsb.getValue11()),
								Double.parseDouble(fsb.getValue10()));

				// Example: with nearby_max unset, a computed 3000.0 or 3200.4 drops the row in
				// nearby mode; 2999.9 keeps it, and the int cast below stores 2999.
				if (distance >= AppHelper.getLong(context, "nearby_max", 3000) && nearCustomer) {
					return null;
				}
				itemInfo = new CustomerInfo();
				itemInfo.id = fsb.getValue1();
				itemInfo.tradeType = fsb.getValue2();
				itemInfo.code = fsb.getValue3();
				itemInfo.name = fsb.getValue4();
				itemInfo.namePy = fsb.getValue5();
				itemInfo.address = fsb.getValue6();
				itemInfo.location = fsb.getValue9();
				itemInfo.approvalStatus = fsb.getValue14();
				itemInfo.deliveryAddr = fsb.getValue15();
				itemInfo.distance = (int)distance;
			} else if (nearCustomer && (locStr == null || !locStr.contains(","))) {
				return null;
			} else {
				itemInfo = new CustomerInfo();
				itemInfo.id = fsb.getValue1();
				itemInfo.tradeType = fsb.getValue2();
				itemInfo.code = fsb.getValue3();
				itemInfo.name = fsb.getValue4();
				itemInfo.namePy = fsb.getValue5();
				itemInfo.address = fsb.getValue6();
				itemInfo.location = fsb.getValue9();
				itemInfo.approvalStatus = fsb.getValue14();
				itemInfo.deliveryAddr = fsb.getValue15();
			}
		}
		return itemInfo;
	}

	/**
	 * Copies linkman columns by position; value17 goes to namePy, value16 to sortKey, value9 to
	 * mobile and value10 to name. A null entity gives null.
	 */
	private LinkmanItem toLinkmanItem(LinkmanEntity linkman) {
		LinkmanItem itemInfo = null;
		if (linkman != null) {
			itemInfo = new LinkmanItem();
			itemInfo.value2 = linkman.getValue2();
			itemInfo.value3 = linkman.getValue3();
			itemInfo.namePy = linkman.getValue17();
			itemInfo.value4 = linkman.getValue4();
			itemInfo.value5 = linkman.getValue5();
			itemInfo.value6 = linkman.getValue6();
			itemInfo.id = linkman.getValue1();
			itemInfo.value7= linkman.getValue7();
			itemInfo.value8 = linkman.getValue8();
			itemInfo.mobile = linkman.getValue9();
			itemInfo.name = linkman.getValue10();
			itemInfo.sortKey = linkman.getValue16();
			itemInfo.value11 = linkman.getValue11();
			itemInfo.value12 = linkman.getValue12();
			itemInfo.value13 = linkman.getValue13();
			itemInfo.value14 = linkman.getValue14();
			itemInfo.value15 = linkman.getValue15();
			itemInfo.value18 = linkman.getValue18();
			
			// 索引字母：排序字段首字母为英文字母时取其大写，否则为"#"
			itemInfo.indexLetter = "#";
			// Only the first character of the sort key is tested: "zhang" gives "Z", "3abc" or a
			// non-Latin first character gives "#", and a null or empty key stays "#".
			if(itemInfo.sortKey != null && itemInfo.sortKey.length()>0){
				itemInfo.indexLetter = itemInfo.sortKey.substring(0, 1).matches("^[A-Za-z]+$")? itemInfo.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH):"#";
			}
			// sortLetter mirrors indexLetter, so both fields hold the same bucket.
			itemInfo.sortLetter = itemInfo.indexLetter;
		}
		return itemInfo;
	}

	/**
	 * Like toFilterItem but leaves key unset; getAllFilterTypes uses it.
	 */
	private CMFilterItem toBasicFilterItem(FiveStringBean fsb) {
		CMFilterItem item = null;
		if (fsb != null) {
			item = new CMFilterItem();
			item.setId(fsb.getValue1());
			item.setParentNames(fsb.getValue2());
			item.children = new ArrayList<CMFilterItem>(1);
		}
		return item;
	}
    /**
     * 查询客户信息
     * @param conditions 查询条件
     * @param pageQuery 是否需要分页
     * @param countOnly true:只取数量；false：取列表
     * @return 客户列表，只取数量且有结果时返回null
     */
    private synchronized ArrayList<CustomerInfo> searchCustomersSql(HashMap<String, String> conditions, boolean pageQuery, boolean countOnly){
        // Raw-SQL form of the customer search. Unlike searchCustomers, the free-text filter also
        // matches linkmen through cm_id. It takes no area, type or position filters. Filters are
        // appended as AND clauses to the "where 1=1" seed.
        long startTime = System.currentTimeMillis();
        ArrayList<CustomerInfo> customeList = new ArrayList<CustomerInfo>(1);
        StringBuilder sb = new StringBuilder();
        sb.append("select a.* from cmtab a where 1=1 ");

        // Unless cooperate_status is "all", rows with '0' or '' are excluded. Rows where the
        // column is NULL are excluded too, since comparisons with NULL are not true in SQL.
        if (!conditions.containsKey("cooperate_status") || !"all".equals(conditions.get("cooperate_status"))) {
            sb.append(" and a.cooperate_status != '0' and a.cooperate_status !=''");
        }

        // 过滤审批状态为2的客户
        String approvalStatus = conditions.get("approvaled");
        if (approvalStatus != null && "true".equals(approvalStatus)) {
            sb.append(" and a.approval_status !='2' ");
        }

        String modelType = conditions.get("model_type");
        String tradeType = conditions.get("tradeType");
        if (modelType == null && tradeType != null && tradeType.length()>0) {
            // Doubling single quotes keeps a value like O'Neil inside the SQL literal as
            // 'O''Neil'.
            sb.append(" and a.trade_type = '" + tradeType.replace("'", "''") + "' ");
        }

        String queryStr = conditions.get("queryStr");
        if(queryStr != null && queryStr.length()>0){
            // Quotes are stripped from the search text because it is pasted into the LIKE patterns
            // below.
            queryStr = queryStr.replace("'", "");
            sb.append("and( a.code like '%" + queryStr + "%' or a.name like '%" + queryStr + "%' or a.name_py like '%" + queryStr + "%' or a.addr like '%" + queryStr + "%' ");
            // Also matches customers that have any linkman whose name, pinyin or mobile contains
            // the text; the closing parentheses end both the subquery and the OR group.
            sb.append("or a.id in(select distinct cm_id from linkmantab b where 1 = 1 and (");
            sb.append(" b.name like '%" + queryStr + "%' or b.name_py like '%"+ queryStr +"%' or b.mobile like '%" + queryStr + "%' )))");
        }

        // Ordering runs before LIMIT, so pages come from one stable name_py order.
        sb.append(" order by a.name_py asc ");
        if(pageQuery && !countOnly){
            int currentPage = StringUtils.toInt(conditions.get("page.currentPage"), 1);
            // Ten rows per page: page 3 gives "limit 10 offset 20", and a missing page value falls
            // back to 1, giving offset 0. Count-only runs skip this, so they count every match.
            sb.append(" limit " + 10 + " offset " + (currentPage - 1) * 10 + " ");
        }
        String querySql = sb.toString();
        Cursor cur = cmtabDao.getSession().getDatabase().rawQuery(querySql, null);

        // No rows gives count 0 and an empty list. With rows, count-only mode returns null and
        // leaves the list unbuilt.
        if (cur == null || cur.getCount() <= 0) {
            customerCount = 0;
        } else {
            if (countOnly) {
                customerCount = cur.getCount();
                cur.close();
                return null;
            }
            CustomerInfo customerInfo;
            while (cur.moveToNext()) {
                customerInfo = new CustomerInfo();
                // Columns are found by name because the query selects a.*, whose column order is
                // set by the table.
                customerInfo.id = cur.getString(cur.getColumnIndex("id"));
                customerInfo.tradeType = cur.getString(cur.getColumnIndex("trade_type"));
                customerInfo.code = cur.getString(cur.getColumnIndex("code"));
                customerInfo.name = cur.getString(cur.getColumnIndex("name"));
                customerInfo.namePy = cur.getString(cur.getColumnIndex("name_py"));
                customerInfo.address = cur.getString(cur.getColumnIndex("addr"));
                customerInfo.location = cur.getString(cur.getColumnIndex("location"));
                customerInfo.approvalStatus = cur.getString(cur.getColumnIndex("approval_status"));
                customerInfo.deliveryAddr = cur.getString(cur.getColumnIndex("delivery_addr"));
                customeList.add(customerInfo);
            }
        }
        if (cur != null) {
            cur.close();
        }
        // Elapsed milliseconds go to standard output, not to FileLog.
        System.out.println("query time =" + (System.currentTimeMillis() - startTime));
        return customeList;
    }
    
    /**
	 * 查询联系人
	 * @param params 查询条件
	 * @param pageQuery 是否需要分页
	 * @param countOnly true:只取数量；false：取列表
	 * @return
	 */
	private synchronized ArrayList<LinkmanItem> searchLinkmen(HashMap<String,String> params, boolean pageQuery, boolean countOnly) {
		// Linkman search over linkmantab. searchKey matches name, pinyin or mobile as one OR
		// group. Paging reads the key currentPage, not page.currentPage.
		QueryBuilder<LinkmanEntity> qb = linkmantabDao.queryBuilder();
		
		String currentPage = params != null && params.containsKey("currentPage") ? params.get("currentPage") : "";
		String key = params != null && params.containsKey("searchKey") ? params.get("searchKey") : "";
		if (!TextUtils.isEmpty(key)) {
			qb.whereOr(LinkmantabDao.Properties.Name.like("%" + key
					+ "%"), LinkmantabDao.Properties.NamePy.like("%" + key+ "%"), LinkmantabDao.Properties.Mobile.like("%" + key
					+ "%"));
		}
		
		// The database sorts by sort key first; non-count results are then reordered in memory by
		// LinkmanSortComparator.
		qb.orderAsc(LinkmantabDao.Properties.SortKey);
		
		if (!countOnly && pageQuery && !TextUtils.isEmpty(currentPage)) {
			int page = StringUtils.toInt(currentPage,
					1);
			// Page 1 gives offset 0 with an Integer.MAX_VALUE limit, so the first page holds every
			// match.
			qb.limit(Integer.MAX_VALUE).offset((page - 1) * Integer.MAX_VALUE);
		}
		
		ArrayList<LinkmanItem> linkmenList = new ArrayList<LinkmanItem>();
		List<LinkmanEntity> cmList = qb.list();
		
		if (cmList != null) {
			// Count-only mode records the size and returns the still-empty list.
			if (countOnly) {
				linkmanCount = cmList.size();
			} else {
				for (int i = 0; i < cmList.size(); i++) {
					LinkmanItem item = toLinkmanItem(cmList.get(i));
					if (item != null) {
						linkmenList.add(item);
					}
				}
				Collections.sort(linkmenList, new LinkmanSortComparator(this));
			}
		}
		
		return linkmenList;
	}

	/**
	 * Counts every customer row, ignoring all search filters.
	 */
	public synchronized long countCustomers() {
		return cmtabDao.count();
	}

	/*
	 * 按上级ID和业务角色查询客户类型
	 * @param parentId 上级类型ID
	 * @param tradeType 业务角色，多个时以逗号分隔
	 */
	public synchronized ArrayList<CMFilterItem> getFilterTypes(String parentId, String tradeType) {
		// Splits a comma-separated tradeType into the IN list; a value without commas becomes a
		// one-item list, and null leaves the list empty.
		ArrayList<CMFilterItem> list = new ArrayList<CMFilterItem>();
		ArrayList<String> arrayList = new ArrayList<String>();
		if(tradeType != null && tradeType.contains(",")) {
            StringUtils.split(tradeType, ',', arrayList);
		} else if (tradeType != null) {
            arrayList.add(tradeType);
		}
		// The two where calls combine with AND. stringOrderCollation(null) tells greenDAO to add
		// no COLLATE clause, so code and name sort with SQLite's default comparison.
		List<FiveStringBean> typeList = cmtypetabDao
				.queryBuilder()
				.stringOrderCollation(null)
				.where(CmtypetabDao.Properties.ParentId.eq(parentId))
				.where(CmtypetabDao.Properties.TradeType.in(arrayList))
				.orderAsc(CmtypetabDao.Properties.Code,
						CmtypetabDao.Properties.Name).list();

		for (int j = 0; typeList != null && j < typeList.size(); j++) {
			CMFilterItem item = toFilterItem(typeList.get(j));
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 查询区域
	 * @param parentId
	 * @return
	 */
	public synchronized ArrayList<CMFilterItem> listDistricts(String parentId, HashMap<String, CMFilterItem> checkMap, CMFilterItem parentItem,
			String departId, HashMap<String, String> districtMap, HashMap<String, String> leafMap) {
		// Lists the direct children of parentId, ordered by name, as filter items built by
		// buildDistrictItem. A null parentId makes the bind fail, and the outer catch returns an
		// empty list.
		ArrayList<CMFilterItem> list = new ArrayList<CMFilterItem>();
		try {
			// The correlated subquery gives have_child = 1 when at least one district names t1 as
			// its parent, otherwise NULL.
			String sql = "select t1.id, t1.name, t1.department_id, (select 1 from cmdisttab t2 where t2.parent_id="
					+ "" + "t1.id limit 1) as have_child from cmdisttab t1 where parent_id=? order by t1.name asc";
			Cursor cur = OfflineDataManager2.getInstance(context).getDatabase().rawQuery(sql, new String[]{parentId});
			if (cur != null) {
				for (int i = 0; i < cur.getCount(); i++) {
					cur.moveToPosition(i);
					CMFilterItem item = null;
					// Errors are caught per row so one bad row is skipped and the loop still
					// reaches cur.close.
					try{
						item = buildDistrictItem(cur, checkMap, parentItem, departId, districtMap, leafMap);					
						if (item != null) {
							list.add(item);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    /**
     * One page of ten customers, taking the page number from page.currentPage.
     */
    public synchronized ArrayList<CustomerInfo> queryCustomerPage(HashMap<String, String> conditions) {
        return searchCustomers(conditions, true, false);
    }

	/**
	 * 查询客户信息
	 * @param conditions 查询条件
	 * @param pageQuery 是否需要分页
	 * @param countOnly true:只取数量；false：取列表
	 * @return 客户列表，只取数量且有结果时返回null
	 */
	
	public synchronized ArrayList<CustomerInfo> searchCustomers(HashMap<String,String> conditions, boolean pageQuery, boolean countOnly) {
		// Main customer search. Each recognised key in conditions adds a filter joined with AND,
		// and each whereOr adds one OR group as a single AND term. Rows are paged by ten, then
		// mapped and sorted by distance. Count-only mode returns null when rows exist and leaves
		// their number in customerCount.
		long mis = System.currentTimeMillis();
		ArrayList<CustomerInfo> customeList = new ArrayList<CustomerInfo>(1);
		QueryBuilder<FifteenStringBean> qb = cmtabDao.queryBuilder();

		boolean nearByNow = "nearCustomer".equals(conditions.get("nearCustomer"));
		String shortcutKey = conditions.get("shortcutKey");
		String userName = LoginConfig.getInstance().getPersonName(ExmobiApp.getInstance().getApplicationContext());
		if ("my".equalsIgnoreCase(shortcutKey)) {
			// The user name is matched as a substring, so "Li" also matches a record naming
			// "Liang".
			qb.where(CmtabDao.Properties.PersonNames.like("%" + userName + "%"));
		}

		if (!conditions.containsKey("cooperate_status") || !"all".equals(conditions.get("cooperate_status"))) {
			// Only '0' is excluded here, not the empty string the SQL variant also drops; NULL
			// rows fail the comparison and are excluded as well.
			qb.where(CmtabDao.Properties.CooperateStatus.notEq("0"));//过滤合作状态为0的客户
		}

		// 过滤审批状态为2的客户
		String approvalStatus = conditions.get("approvaled");
		if (approvalStatus != null && "true".equals(approvalStatus)) {
			qb.where(CmtabDao.Properties.ApprovalStatus.notEq("2"));
		}

		// 业务类型或业务角色过滤
		String tradeType = conditions.get("tradeType");
		String modelType = conditions.get("model_type");
		if (modelType == null && tradeType != null && tradeType.length()>0) {
			// Any tradeType containing "or" means trade type 2 or 3; any other value must match
			// exactly.
			if (tradeType.contains("or")) {
				qb.whereOr(CmtabDao.Properties.TradeType.eq("2"), CmtabDao.Properties.TradeType.eq("3"));
			} else {
				qb.where(CmtabDao.Properties.TradeType.eq(tradeType));
			}
		}
		
		//排除nearbyStr中列出的客户
		String nearbyStr = conditions.get("nearbyStr");
		// nearbyStr lists customer ids, separated by commas, to leave out.
		if(!TextUtils.isEmpty(nearbyStr)){
			String[] ids = nearbyStr.split(",");
			qb.where(CmtabDao.Properties.Id.notIn(ids));
		}
		
		//查询框查询
		String queryStr = conditions.get("queryStr");
		if(queryStr != null && queryStr.length()>0){
			queryStr = queryStr.replace("'", "");
			qb.whereOr(CmtabDao.Properties.Code.like("%" + queryStr+ "%"), CmtabDao.Properties.Name.like("%" + queryStr
							+ "%"), CmtabDao.Properties.NamePy.like("%" + queryStr
							+ "%"), CmtabDao.Properties.Addr.like("%" + queryStr
							+ "%"));
		}
		
		//区域Id过滤
		String queryDistId = conditions.get("queryDistId");
		// "-1" means all areas; otherwise the value is a comma-separated list of area ids.
		if(queryDistId != null && queryDistId.length()>0 && !"-1".equalsIgnoreCase(queryDistId)){
			String[] ids = queryDistId.split(",");
			qb.where(CmtabDao.Properties.DistId.in(ids));
		}
		//客户类型Id过滤
		String queryTypeId = conditions.get("queryTypeId");
		// A single type id; "-1" means all types.
		if(queryTypeId != null && queryTypeId.length()>0 && !"-1".equalsIgnoreCase(queryTypeId)){
			qb.where(CmtabDao.Properties.TypeId.eq(queryTypeId));
		}
		
		String pos = conditions.get("queryPos");      
		ArrayList<String> queryPos = new ArrayList<String>();
		StringUtils.split(pos, ',', queryPos);
		// queryPos must be "x,y". Otherwise only an error is logged and no position filter or
		// distance ordering applies.
		if(queryPos.size() == 2){
			if(nearByNow){
				//查询指定矩形区域内的客户
				qb.where(CmtabDao.Properties.LocationX.between(Double.parseDouble(queryPos.get(0)) - 0.5, Double.parseDouble(queryPos.get(0)) + 0.5), CmtabDao.Properties.LocationY.between(Double.parseDouble(queryPos.get(1)) - 0.5, Double.parseDouble(queryPos.get(1)) + 0.5));
			}

			if("near".equalsIgnoreCase(shortcutKey)){
				//距离入口按距离排序
				double posX = Double.parseDouble(queryPos.get(0));
				double posY = Double.parseDouble(queryPos.get(1));
				// Sorts by the sum of absolute coordinate differences before the name order added
				// below. Example: from (10,20), a customer at (11,22) scores 3 and comes before
				// one at (14,20), which scores 4.
				qb.orderRaw(" (abs("+posX+"-"+CmtabDao.Properties.LocationX.columnName +") + abs("+ posY+"-"+CmtabDao.Properties.LocationY.columnName+")) asc ");
			}
		}else{
			FileLog.writeErrorLog("queryCustomerData near queryPos="+pos);
		}

		qb.orderAsc(CmtabDao.Properties.NamePy);

		if (pageQuery && !countOnly) {
			int currentPage = StringUtils.toInt(conditions.get("page.currentPage"), 1);
			// Page n is rows (n−1)·10 to n·10−1. Count-only runs are not limited, so they count
			// every match, before toCustomerItem drops any rows for distance.
			qb.limit(10).offset((currentPage - 1) * 10);
		}
		List<FifteenStringBean> cmList = qb.list();
		if (cmList == null || cmList.size() <= 0) {
			customerCount = 0;
		} else {
			if (countOnly) {
				customerCount = cmList.size();
				return null;
			}
			for (int i = 0; i < cmList.size(); i++) {
				CustomerInfo item = toCustomerItem(cmList.get(i), queryPos, modelType, nearByNow);
				if (item != null) {
					// A distance of -1 becomes Integer.MAX_VALUE, so those customers sort last.
					if(item.distance == -1){
						item.distance = Integer.MAX_VALUE;
					}
					customeList.add(item);
				}
				
				// 按距离排序
				Collections.sort(customeList,
						new CustomerDistanceComparator(this));
			}
		}
		System.out.println("query time =" + (System.currentTimeMillis() - mis));
		return customeList;
	}

	/**
	 * 存入Customer
	 */
	public boolean saveCustomer(CustomerInfo info) {
		if (info != null) {
			FifteenStringBean fsb = new FifteenStringBean();
			fsb.setValue1(info.id);
			fsb.setValue2(info.tradeType);
			fsb.setValue3(info.code);
			fsb.setValue4(info.name);
			fsb.setValue5(info.namePy);
			fsb.setValue6(info.address);
			fsb.setValue7(info.typeId);
			fsb.setValue8(info.districtId);
			fsb.setValue9(info.location);
			fsb.setValue10(info.locationX);
			fsb.setValue11(info.locationY);
			fsb.setValue12(info.personNames);
			fsb.setValue13(info.cooperateStatus);
			fsb.setValue14(info.approvalStatus);
			// The responses the callers pass carry no delivery address; the stored one is kept.
			FifteenStringBean stored = info.deliveryAddr == null ? cmtabDao.load(info.id) : null;
			fsb.setValue15(stored != null ? stored.getValue15() : info.deliveryAddr);
			// insertOrReplace returns the row id, and -1 is treated as failure.
			if (cmtabDao.insertOrReplace(fsb) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除Customer
	 */
	public synchronized boolean deleteCustomer(String code) {
		// The argument is matched against the Id column. An empty one is treated as done, and true
		// is returned whether or not a row was removed.
		if(TextUtils.isEmpty(code)){
			return true;
		}
		QueryBuilder<FifteenStringBean> qb = cmtabDao.queryBuilder();
		DeleteQuery<FifteenStringBean> query = qb
				.where(CmtabDao.Properties.Id.eq(code)).buildDelete();
		// Deletes in SQL without detaching cached entities, so entities already loaded through
		// this DAO are not cleared from its session cache.
		query.executeDeleteWithoutDetachingEntities();
		return true;
	}

    /**
     * Counts every linkman row, ignoring search filters.
     */
    public synchronized long countLinkmen() {
        return linkmantabDao.count();
    }

    /**
     * Copies all fifteen values. Returns null for an empty id or no match; if several rows match,
     * the last one wins.
     */
    public synchronized CustomerInfo getCustomer(String id) {
        CustomerInfo customerInfo = null;
        if (!StringUtils.isEmpty(id)) {
            List<FifteenStringBean> fsbList = cmtabDao.queryBuilder().where(CmtabDao.Properties.Id.eq(id)).list();
            for (int i=0; fsbList != null && i<fsbList.size(); i++) {
                customerInfo = new CustomerInfo();
                customerInfo.id = fsbList.get(i).getValue1();
                customerInfo.tradeType = fsbList.get(i).getValue2();
                customerInfo.code = fsbList.get(i).getValue3();
                customerInfo.name = fsbList.get(i).getValue4();
                customerInfo.namePy = fsbList.get(i).getValue5();
                customerInfo.address = fsbList.get(i).getValue6();
                customerInfo.typeId = fsbList.get(i).getValue7();
                customerInfo.districtId = fsbList.get(i).getValue8();
                customerInfo.location = fsbList.get(i).getValue9();
                customerInfo.locationX = fsbList.get(i).getValue10();
                customerInfo.locationY = fsbList.get(i).getValue11();
                customerInfo.personNames = fsbList.get(i).getValue12();
                customerInfo.cooperateStatus = fsbList.get(i).getValue13();
                customerInfo.approvalStatus = fsbList.get(i).getValue14();
                customerInfo.deliveryAddr = fsbList.get(i).getValue15();
            }
        }
        return  customerInfo;
    }

    /**
     * Same filters as queryCustomerPage but with no paging.
     */
    public synchronized ArrayList<CustomerInfo> queryCustomerList(HashMap<String, String> conditions) {
        return searchCustomers(conditions, false, false);
    }

    /**
	 * 更新Customer经纬度
	 */
	public boolean updateCustomerLocation(String code, String location) {
		boolean result = false;
		// The location must split into exactly two parts: "116.4,39.9" stores "116.4" in value10
		// and "39.9" in value11, while "1,2,3" returns false. Any exception also gives false.
		if(location != null && location.length()>0 && location.contains(",")){
			ArrayList<String> locationArrayList = new ArrayList<String>(); 
			QueryBuilder<FifteenStringBean> qb = cmtabDao.queryBuilder();
			StringUtils.split(location, ',', locationArrayList);
			if(locationArrayList.size() == 2){
				try{
					List<FifteenStringBean> cmList = qb.where(CmtabDao.Properties.Id.eq(code)).list();
					if(cmList != null && cmList.size()>0){
						cmList.get(0).setValue9(location);
						cmList.get(0).setValue10(locationArrayList.get(0));
						cmList.get(0).setValue11(locationArrayList.get(1));
						cmtabDao.insertOrReplaceInTx(cmList.get(0));
						return true;
					}
				}catch(Exception e){

				}	
			}	
		}
		return result;
	}



	/**
	 * Lists every customer type, ordered by code then name, with no key set on the items.
	 */
	public synchronized ArrayList<CMFilterItem> getAllFilterTypes() {
		ArrayList<CMFilterItem> list = new ArrayList<CMFilterItem>();
		QueryBuilder<FiveStringBean> qb = cmtypetabDao.queryBuilder();
		qb.orderAsc(CmtypetabDao.Properties.Code,
				CmtypetabDao.Properties.Name);
		List<FiveStringBean> typeList = qb.list();
		
		if(typeList != null){
			for (int j = 0; j < typeList.size(); j++) {
				CMFilterItem item = toBasicFilterItem(typeList.get(j));
				if (item != null) {
					list.add(item);
				}
			}
		}

		return list;
	}

	/**
	 * ids is a comma-separated list; null or empty gives an empty list. No ordering is set, so
	 * rows follow the database, not the order of ids. Only value1 to value14 are copied, so
	 * deliveryAddr is left unset.
	 */
	public synchronized ArrayList<CustomerInfo> getCustomersByIds(String ids) {
		ArrayList<CustomerInfo> customeList = new ArrayList<CustomerInfo>();

		List<FifteenStringBean> cmList = null;
		QueryBuilder<FifteenStringBean> qb = cmtabDao.queryBuilder();
		if(!TextUtils.isEmpty(ids)){
			String[] idArr = ids.split(",");
			qb.where(CmtabDao.Properties.Id.in(idArr));
			cmList = qb.list();
		}

		if (cmList != null) {

			for (int i = 0; i < cmList.size(); i++) {
				CustomerInfo item = new CustomerInfo();
				item.id = cmList.get(i).getValue1();
				item.tradeType = cmList.get(i).getValue2();
				item.code = cmList.get(i).getValue3();
				item.name = cmList.get(i).getValue4();
				item.namePy = cmList.get(i).getValue5();
				item.address = cmList.get(i).getValue6();
				item.typeId = cmList.get(i).getValue7();
				item.districtId = cmList.get(i).getValue8();
				item.location = cmList.get(i).getValue9();
				item.locationX = cmList.get(i).getValue10();
				item.locationY = cmList.get(i).getValue11();
				item.personNames = cmList.get(i).getValue12();
				item.cooperateStatus = cmList.get(i).getValue13();
				item.approvalStatus = cmList.get(i).getValue14();
				if (item != null) {
					customeList.add(item);
				}
			}


		}
		return customeList;
	}
	
	/**
	 * One page of ten via the raw-SQL search, which also matches linkmen.
	 */
	public synchronized ArrayList<CustomerInfo> searchCustomersSqlPage(HashMap<String,String> conditions) {
        return searchCustomersSql(conditions, true, false);
    }
	
	/**
	 * A null address returns false. Only the first row with this id gets value6 replaced;
	 * android.database.SQLException gives false, and other exceptions pass to the caller.
	 */
	public boolean updateCustomerAddress(String code, String address) {
		if(address != null){
			List<FifteenStringBean> cmList;
			try{
				cmList = cmtabDao.queryBuilder().where(CmtabDao.Properties.Id.eq(code)).list();
				if(cmList != null && cmList.size()>0){
					cmList.get(0).setValue6(address);
					cmtabDao.insertOrReplaceInTx(cmList.get(0));
					return true;
				}
			}catch(SQLException e){

			}
		}

		return false;
	}

	/**
	 * Both methods lock this instance, so no other search can change customerCount between the
	 * search and the read.
	 */
	public synchronized int countCustomerSearchSql(HashMap<String,String> conditions){
		searchCustomersSql(conditions, false, true);
		return customerCount;
	}

	/**
	 * unique() throws when more than one row matches; the catch then returns null, as it does when
	 * no row matches.
	 */
	public synchronized SixStringBean getDistrictById(String id) {
		SixStringBean item = null;
		try{
			item = cmdisttabDao.queryBuilder()
				.where(CmdisttabDao.Properties.Id.eq(id)).unique();
		}catch (Exception e){

		}
		return item;
	}
	
	public void updateApprovalStatus(String ids,String approvalStatus) {
		try{
			// Each id is trimmed and loses one pair of surrounding single quotes, then bound as an
			// argument. Example: "'a1', b2" becomes "update cmtab set approval_status=? where id
			// in (?,?)" with a1 and b2. A null ids string throws, and the exception is printed.
			String[] idArr = ids.split(",");
			Object[] args = new Object[idArr.length + 1];
			args[0] = approvalStatus;
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < idArr.length; i++) {
				String id = idArr[i].trim();
				if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
					id = id.substring(1, id.length() - 1);
				}
				args[i + 1] = id;
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String sql = "update cmtab set approval_status=? where id in ("+placeholders+")";
			OfflineDataManager2.getInstance(context).getDatabase().execSQL(sql, args); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs searchCustomers in count-only mode, then returns the count it stored.
	 */
	public synchronized int countCustomerSearch(HashMap<String, String> conditions) {
        searchCustomers(conditions, false, true);
        return customerCount;
    }

    /**
     * Returns null if the query throws; otherwise the list of districts in the department.
     */
    public synchronized List<SixStringBean> getDistrictsByDepartment(String departmentId) {
        List<SixStringBean> result = null;
        try{
            result = cmdisttabDao.queryBuilder().where(CmdisttabDao.Properties.DepartmentId.eq(departmentId)).list();
        }catch(Exception e){
        }
        return result;
    }


    /**
     * Pages through linkmen using params.currentPage.
     */
    public synchronized ArrayList<LinkmanItem> queryLinkmenPage(HashMap<String, String> conditions) {
		return searchLinkmen(conditions, true, false);
	}

    /**
     * True when at least one district row has this id.
     */
    public boolean hasDistrict(String distId){
        return 0L < cmdisttabDao.queryBuilder().where(CmdisttabDao.Properties.Id.eq(distId)).count();
    }

    /**
     * Runs a count-only searchLinkmen, then returns the linkmanCount it stored.
     */
    public synchronized int countLinkmenSearch(HashMap<String, String> conditions) {
        searchLinkmen(conditions, false, true);
        return linkmanCount;
    }

	// Other names the screens use for the calls above.

	/** The same as getAllFilterTypes. */
	public ArrayList<CMFilterItem> listFilterTypes() {
		return getAllFilterTypes();
	}

	/** The same as getCustomer. */
	public CustomerInfo getCustomerById(String id) {
		return getCustomer(id);
	}

	/** The same as queryCustomerPage. */
	public ArrayList<CustomerInfo> queryCustomersPaged(HashMap<String, String> conditions) {
		return queryCustomerPage(conditions);
	}

	/** The same as updateApprovalStatus. */
	public void updateStatus(String ids, String approvalStatus) {
		updateApprovalStatus(ids, approvalStatus);
	}

	/** Hands on to OfflineDataManager2.reset. */
	public void reset() {
		// The DAO fields here are not replaced by this call; they change only on the next
		// getInstance.
		OfflineDataManager2.getInstance(context).reset();
	}
}
