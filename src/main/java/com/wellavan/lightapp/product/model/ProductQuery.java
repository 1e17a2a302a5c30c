package com.wellavan.lightapp.product.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品查询条件: the filter of a product list, read by the offline product store (local search)
 * and by the pickers that page through it.
 * <p>
 * Texts are kept as the server and the store take them: ids are comma-separated lists, page
 * numbers and sizes are numbers as text. Every field must stay Serializable, since the filter
 * travels inside QueryConfig/QueryOptions in an Intent.
 */
@SuppressWarnings("serial")
public class ProductQuery implements Serializable {

	/**
	 * Which van-sale list a product search is for: all products, sale (销售), return (退货) or
	 * exchange (换货).
	 */
	public enum ProductListMode {
		ALL, PDXS, PDTH, PDHH
	}

	/** 关键字 (name, code, pinyin or barcode) */
	public String keyword = "";
	public String name;
	public String barcode;
	/** The barcode, as the van return screen names it. */
	public String b;
	public String remark;

	/** 分页: the page number under the names the screens use, and the page size. */
	public String page = "1";
	public String pageIndex = "1";
	public String pageNo = "1";
	public String pageSize = "20";
	public String limit;
	public String total;
	public String refreshFlag;

	/** 分类、品牌、标签 */
	public String category;
	public String categoryId;
	public String categoryIds;
	public String classId;
	public String parentClassId;
	public String type;
	public String typeId;
	public String typeIds;
	public String typeValue;
	public String brandId;
	public String brandScope;
	public String labels;
	public String series;
	public String packing;
	public String manufacturer;
	public List<String> attrs = new ArrayList<String>();
	public List<String> properties = new ArrayList<String>();
	public List<String> propValues = new ArrayList<String>();

	/** 商品ID */
	public String productId;
	public String productIds;
	public String prodIds;
	public String selectedIds;
	public String excludeIds;
	public String resourceIds;
	public String customerId;
	public String dataFilter;
	public boolean hasDataFilter;
	public String filterStatusId;
	public String stockLimit;
	/** The customer's price code the prices are looked up with, and whether they are checked. */
	public String cmPrice;
	public boolean priceCheckEnabled;

	/** 列表模式 */
	public ProductListMode listMode;
	public ProductDisplayMode displayMode;

	/** 库存 */
	public boolean stockOnly;
	/** 盘点选品时带库存（经销商盘点设，离线商品查询不按它过滤：经销商无车销库存） */
	public boolean withStock;
	public boolean allowZeroStock = true;
	public boolean excludeZeroStock;
	public boolean checkStock = true;
	public boolean carOnly;
	public boolean hkOnly;

	/** 启用状态和范围 */
	public boolean enabled = true;
	public boolean enabledOnly;
	public boolean includeDisabled;
	public boolean includeUnselectable;
	public boolean includeGift;
	public boolean onlyAvailable;
	public boolean showAllProducts;
	public boolean customerFilter = true;
	public boolean defaultFilter = true;
	public boolean enableFilter;
	public boolean filterEnabled = true;
	public boolean enableCache;
	public boolean inPrice;
	public boolean withPrice;

	/** 显示和操作 */
	public boolean showPrice = true;
	public boolean showStock = true;
	public boolean showCart = true;
	public boolean showDelete;
	public boolean allowDelete = true;
	public boolean checkable;
	public boolean allChecked;
	public boolean selectAll;
	public boolean searchMode;
	public boolean fromScan;
	public boolean fromCarSale;
	public boolean isReturn;
	public boolean isDhh;

	/** 排序 */
	public boolean newFirst;
	public boolean mustSaleFirst;
}
