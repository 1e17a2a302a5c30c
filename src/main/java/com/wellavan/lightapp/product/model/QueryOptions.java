/*
 * Serializable settings for starting a product picker, with no behavior of its own. Its defaults
 * differ from QueryConfig's: product codes are shown, single mode is on, and search, cart,
 * visibility and enablement start off.
 */
package com.wellavan.lightapp.product.model;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductSelectManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class QueryOptions implements Serializable {
	public Class<?> entityClass;
	public List<Class<?>> viewClasses = new ArrayList<Class<?>>();
	public ProductQuery filter;

	public boolean multiSelect = false;
	public boolean showPrice = true;
	public boolean showStock = true; 
	public boolean showCode = true; //商品编号
	public boolean showImage = false; //商品缩略图
	public boolean showBrand = false; //品牌
	public boolean showSpec = false; //规格
	public boolean showUnit = false; //单位
	public String hint = "";
	public boolean showCount = true;
	public boolean allowEdit = true;
	
	public boolean checkable = false;
	public boolean enabled = false;
	public boolean visible = false;
	public boolean enableSearch = false;
	public boolean tagged = false;
	public boolean showCart = false;
	
	public boolean singleMode = true;
	public List<CartItem> dataFilters = new ArrayList<CartItem>();
	
	/**
	 * sortOrder and pageType are separate fields of the same type; nothing in this class keeps
	 * them in step, so a starter must set the one its reader uses.
	 */
	public ProductSelectManager.ProductPageType sortOrder;
	
	public String tag = "";

	/** The same page type as sortOrder, as the picker starters name it. */
	public ProductSelectManager.ProductPageType pageType;
	/** The product filter as the van-store visit names it. */
	public ProductQuery query;
	/**
	 * Starts empty rather than null, so callers can add to it directly, as with dataFilters.
	 */
	public List<CartItem> selectedProducts = new ArrayList<CartItem>();
	public String customerId;
	public String cmId;
	public String defaultSearchText;
	public boolean editMode;
	public boolean specEnabled;
	public boolean fromVisit;
	public boolean showRecent;
	public boolean usePriceCode;
	public boolean autoClickFirst;
	public boolean hasTypeItems;
}
