/*
 * Product selection list for the "cxth" tab that switches on group mode; everything else comes
 * from its parent.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ReturnCartAdapter extends ProductSelectAdapter {

	public ReturnCartAdapter(Context context, List<Product> products) {
		super(context, products);

	}

	@Override
	public String getTabType() {
		return "cxth";
	}

	@Override
	public boolean isGroupMode() {
		return true;
	}

}
