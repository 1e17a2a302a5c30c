/*
 * Builds the stock text shown for a list of store items and reads store-related switches from the
 * login parameters. buildCountText either prints one total when the first item has no production
 * date, or groups items by production date, sorts the groups by that string and prints one line
 * per group, with a production-date or due-date label chosen by getDisplayType. The stdStoreParam
 * map from LoginConfig drives getDisplayType, isAllowSelect, getMaxNum and getMaxWidth, and each
 * falls back to a default when the map or its key is missing. The one shared instance holds only
 * the application context.
 */
package com.wellavan.lightapp.store.helper;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCountHelper {
	/**
	 * Created lazily on the first getInstance call and then reused by every later caller.
	 */
	private static StoreCountHelper instance;
	private Context context;
	private String canCreateStoreKey = "is_can_creatstore";

	public enum DisplayType {
		ONLY_COUNT, PRODUCTION_DATE, DUE_DATE
	}

	private StoreCountHelper(Context context) {
		// The application context is kept instead of the one passed in, so the shared instance
		// does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static StoreCountHelper getInstance() {
		if (instance == null) {
			instance = new StoreCountHelper(ExmobiApp.getInstance());
		}
		return instance;
	}
	
	/**
	 * 组装库存文字
	 * @param storeItems 库存商品列表
	 */
	public StringBuilder buildCountText(List<CartItem> storeItems) {
		StringBuilder sb = new StringBuilder();
		
		// Null or empty input gives an empty builder, never null, so callers can append to or
		// display the result directly.
		if (storeItems == null || storeItems.size() == 0) {
			return sb;
		} else {
			//库存商品列表
			CartItem topStoreItem = (CartItem) storeItems.get(0);
			// 生产日期为空，单独处理
			if (StringUtils.isEmpty(topStoreItem.getProductionDate())) {
				//全部合计
				sb.append(context.getString(R.string.storehouse_count));
				// In spec mode only the first item's quantity is formatted, while the non-spec
				// branch summarizes the whole list.
				if (isSpecEnabled()) {//规格
					sb.append(ProductPriceHelper.formatQuantityWithUnit(topStoreItem.getProductId(), StringUtils.parseDouble(topStoreItem.getQuantity(), 0.0),
							isSpecEnabled(), topStoreItem.getQuantity() != null));
				} else {//非规格
					sb.append(ProductPriceHelper.buildPriceSummary(storeItems));
				}
			} else {
				//根据生产日期分组
				Map<String, List<CartItem>> items = new HashMap<String, List<CartItem>>();
				// Items are grouped by production date string; a null date is grouped under the
				// empty string.
				for (int i = 0; i < storeItems.size(); i++) {
					CartItem storeItem = (CartItem) storeItems.get(i);
					String dateKey = storeItem.getProductionDate() == null ? "" : storeItem.getProductionDate();
					// Items keep their input order inside a group; for example A(d1), B(d2), C(d1)
					// give d1 to [A, C] and d2 to [B], which prints as two lines.
					if (items.containsKey(dateKey)) {
						items.get(dateKey).add(storeItem);
					} else {
						List<CartItem> itemList = new ArrayList<CartItem>();
						itemList.add(storeItem);
						items.put(dateKey, itemList);
					}
				}
				
				//根据生产日期排序
				List<Map.Entry<String, List<CartItem>>> itemList = new ArrayList<Map.Entry<String, List<CartItem>>>(
						items.entrySet());
				
				// Sorting is lexicographic on the date string, so chronological order holds only
				// for fixed-width formats such as yyyy-MM-dd; keys are never null here.
				Collections.sort(itemList, new EntryKeyComparator());
				
				for (int i = 0; i < itemList.size(); i++) {
					// The group is looked up again by key, which returns the same list as the
					// entry's value.
					List<CartItem> it = items.get(itemList.get(i).getKey());
					// The date and display text of each line come only from the group's first
					// item.
					CartItem storeItem = it.get(0);
					
					// A newline goes before every line except the first, so the text never ends
					// with a newline.
					if (sb.length() != 0) {
						sb.append("\n");
					}
					
					// In ONLY_COUNT mode no date label is written, but each date group still gets
					// its own line.
					if (DisplayType.PRODUCTION_DATE == getDisplayType()) {
						sb.append(context.getString(R.string.production_date)).append(storeItem.getProductionDate());
					} else if (DisplayType.DUE_DATE == getDisplayType()) {
						sb.append(context.getString(R.string.due_date)).append(storeItem.getDueDate());
					}
					sb.append("    ");
					sb.append(storeItem.getDisplayText());
					sb.append("    ");
					//库存
					sb.append(context.getString(R.string.storehouse_count));
					if (isSpecEnabled()) {//规格
						sb.append(ProductPriceHelper.formatQuantityWithUnit(storeItem.getProductId(),
								StringUtils.parseDouble(storeItem.getQuantity(), 0.0), isSpecEnabled(),
								storeItem.getQuantity() != null));
					} else {//非规格
						// In non-spec mode only this group's items are summarized, not the whole
						// input list.
						sb.append(ProductPriceHelper.buildPriceSummary(it));
					}
				}
				
			}
		}
		
		return sb;
	}
	
	/**
	 * Returns true only when stdStoreParam holds allowSelect equal to the exact string "true"; a
	 * missing map, a missing key or any other value gives false.
	 */
	public boolean isAllowSelect() {
		if (LoginConfig.getInstance().getParams(context).get("stdStoreParam") != null) {
			String stdStoreSubmitType = ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam"))
					.get("allowSelect") == null ? null : (String) ((HashMap) LoginConfig.getInstance().getParams(
					context).get("stdStoreParam")).get("allowSelect");

			if (stdStoreSubmitType != null && stdStoreSubmitType.equals("true")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取最大数量
	 */
	public int getMaxNum(){
		// The default of 1 stays when stdStoreParam or maxNum is missing or is not an integer: a
		// null value makes parseInt throw, and the empty catch keeps the default. For example "5"
		// gives 5 and "abc" gives 1.
		int num = 1;
		
		if (LoginConfig.getInstance().getParams(context).get("stdStoreParam") != null) {
			try {
				String stdStoreMaxNum = ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam")).get("maxNum") == null ? null
						: (String) ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam")).get("maxNum");
				num = Integer.parseInt(stdStoreMaxNum);
			} catch (Exception e) {
			}
		}
		return num;
	}
	
	/**
	 * 获取最大宽度
	 */
	public int getMaxWidth(){
		// Same parsing rule as getMaxNum, reading maxWidth with a default of 300.
		int num = 300;
		
		if (LoginConfig.getInstance().getParams(context).get("stdStoreParam") != null) {
			try {
				String stdStoreMaxNum = ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam")).get("maxWidth") == null ? null
						: (String) ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam")).get("maxWidth");
				num = Integer.parseInt(stdStoreMaxNum);
			} catch (Exception e) {
			}
		}
		return num;
	}

	/**
	 * 获取展示样式
	 */
	public DisplayType getDisplayType() {
		DisplayType type = DisplayType.ONLY_COUNT;

		if (LoginConfig.getInstance().getParams(context).get("stdStoreParam") != null) {
			String stdStoreSubmitType = ((HashMap) LoginConfig.getInstance().getParams(context).get("stdStoreParam"))
					.get("stdStoreSubmitType") == null ? null : (String) ((HashMap) LoginConfig.getInstance()
					.getParams(context).get("stdStoreParam")).get("stdStoreSubmitType");

			// stdStoreSubmitType "2" selects production dates and "3" selects due dates; any other
			// value, or none, leaves ONLY_COUNT.
			if ("2".equals(stdStoreSubmitType)) {
				type = DisplayType.PRODUCTION_DATE;
			} else if ("3".equals(stdStoreSubmitType)) {
				type = DisplayType.DUE_DATE;
			}
		}

		return type;
	}

	/**
	 * 是否开启规格
	 */
	public boolean isSpecEnabled() {
		return ProductPriceHelper.isProductUnitMode();
	}

	/**
	 * 日期类型，同 getDisplayType
	 */
	public DisplayType getDateType() {
		return getDisplayType();
	}

	/**
	 * 是否合并单位（规格）显示，同 isSpecEnabled
	 */
	public boolean isUnitMerged() {
		return isSpecEnabled();
	}

	/**
	 * 是否按单位（规格）显示数量，同 isSpecEnabled
	 */
	public boolean isShowUnit() {
		return isSpecEnabled();
	}

	/**
	 * Stores under canCreateStoreKey whether the menu item with this id lists the "ADD" operation;
	 * when no such menu item is loaded, the stored flag is left as it was.
	 */
	public void saveCreateStoreFlag() {
		MenuItem item = LoginConfig.getInstance().menuItemsById.get("4714251910451296028");
		if (item != null) {
			if (item.ops.contains("ADD")) {
				AppHelper.saveBoolean(context, canCreateStoreKey, true);
			} else {
				AppHelper.saveBoolean(context, canCreateStoreKey, false);
			}
		}

	}
}
