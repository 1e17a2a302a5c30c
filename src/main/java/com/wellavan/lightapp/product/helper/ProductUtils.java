package com.wellavan.lightapp.product.helper;

import android.content.Context;

import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductItem;

/**
 * Helpers of the older product screens that work on ProductItem.
 */
public class ProductUtils {

	/**
	 * 商品名称 规格: the name and the spec two spaces apart, as the product lists show them; blank
	 * or "null" parts are left out.
	 */
	public static String getDisplayName(Context context, ProductItem product) {
		if (product == null) {
			return "";
		}
		String name = Product.emptyIfNull(product.name);
		String spec = Product.emptyIfNull(product.spec);
		if (spec.length() == 0) {
			return name;
		}
		return name.length() == 0 ? spec : name + "  " + spec;
	}
}
