/*
 * Serializable bag of settings for a product picker: the entity and view classes to use, the
 * filter and selected filter items, display switches, cart filters, preselected products and
 * customer context. deepCopy clones the whole graph by writing it to an in-memory object stream
 * and reading it back, so every object reachable from the fields must be Serializable.
 */
package com.wellavan.lightapp.product.model;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductSelectManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class QueryConfig implements Serializable {
	public Class<?> entityClass;
	public String searchKey;
	public List<Class<?>> viewClasses = new ArrayList<Class<?>>();
	public ProductQuery filter;
	public List<FilterItem> selectedItems = new ArrayList<FilterItem>();
	public boolean enabled;
	public boolean enableSearch = true;
	public boolean visible;
	public boolean multiSelect = false;
	public boolean singleMode;
	public String tag = "";
	public boolean showPrice = true;
	public boolean showStock = true; 
	public boolean showCode = false; //商品编号
	public boolean showImage = false; //商品缩略图
	public boolean showBrand = false; //品牌
	public boolean showSpec = false; //规格
	public boolean showUnit = false; //单位
	public String tag2 = "";
	public String hint = "";
	public boolean showCart;
	public boolean showCount = true;
	public boolean allowEdit = true;
	public boolean allowDelete = true;
	
	public boolean checkable = false;
	
	public List<CartItem> dataFilters = new ArrayList<CartItem>();
	
	public ProductSelectManager.ProductPageType sortOrder;
	
	public List<ProductInfo> products = new ArrayList<ProductInfo>(); //商品列表

	/**
	 * Starts as the same list object as selectedItems, so adding to either shows in both until one
	 * field is reassigned; a deepCopy keeps the two fields sharing one list, because Java
	 * serialization writes a shared object only once.
	 */
	public List<FilterItem> filterItems = selectedItems;
	public String scanCode;
	public String customerId;
	public boolean needCmPrice;
	public boolean showAll;
	public boolean showFilter = true;
	public boolean showHistory = true;
	public boolean showScan;
	public boolean showPromotion;
	public boolean showGift;
	public boolean editCount;
	public boolean canModifyAmount;
	public boolean giftAddByHand;
	
	public QueryConfig deepCopy() {
		QueryConfig copy = null;
		
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bo);
			// Writing an object that is not Serializable throws NotSerializableException, an
			// IOException, which is printed and makes deepCopy return null, so callers must handle
			// a null copy.
			oos.writeObject(this);
			oos.close();
			
			ByteArrayInputStream bais = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);			
			copy = (QueryConfig) ois.readObject();
			ois.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return copy;
	}
}
