/*
 * Product selection list that differs from its parent only in reporting "cxdhh" as its tab type.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ExchangeCartAdapter extends ProductSelectAdapter {

	public ExchangeCartAdapter(Context context, List<Product> products) {
		super(context, products);
		
	}



	@Override
	public String getTabType() {
		return "cxdhh";

	}

}
