package com.wellavan.lightapp.product.model;

/**
 * 商品操作事件（收藏、加入购物车等）；观察者从中读出事件类型。
 */
public class ProductEvent extends java.util.Observable {

	private String type;

	public String getType() {
		return type;
	}

	/** The same as getType, as the detail screen names it. */
	public String getAction() {
		return getType();
	}

	public void setType(String type) {
		this.type = type;
	}
}
