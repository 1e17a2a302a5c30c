/*
 * Product list that adds nothing to CuXiaoXsAdapter beyond a constructor passing context and
 * products through.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ProductSimpleAdapter extends CuXiaoXsAdapter {

	public ProductSimpleAdapter(Context context, List<Product> products) {
		super(context, products);
	}


}
