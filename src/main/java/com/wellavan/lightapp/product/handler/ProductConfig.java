package com.wellavan.lightapp.product.handler;

/**
 * 商品参数 as the warehouse settings read them.
 */
public class ProductConfig {

	/** 是否启用单位模式 (stdProductParam productUnitMode, on unless set to another value). */
	public static boolean isProductUnitMode() {
		return ProductPriceHelper.isProductUnitMode();
	}
}
