package com.wellavan.lightapp.product.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a product picker is opened with (under "param") and hands back: the picking mode, the
 * price and unit kind, and the products picked so far (cartList).
 */
@SuppressWarnings("serial")
public class ProductSelectParam implements java.io.Serializable {
	/** 标题 */
	public String title;
	/** 多选: several products may be picked and confirmed together */
	public boolean multiSelect = true;
	/** 价格类型 */
	public String priceType;
	/** 单位类型 */
	public String unitType;
	/** 已选商品 */
	public List cartList = new ArrayList();

	/**
	 * A copy with its own picked list, so changes on the screen leave the caller's param as it was.
	 */
	public ProductSelectParam copy() {
		ProductSelectParam param = new ProductSelectParam();
		param.title = title;
		param.multiSelect = multiSelect;
		param.priceType = priceType;
		param.unitType = unitType;
		param.cartList = cartList == null ? new ArrayList() : new ArrayList(cartList);
		return param;
	}
}
