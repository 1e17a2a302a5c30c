/*
 * Sets up OrderSelectProductAdapter as a read-only store listing through fixed overrides: single
 * selection, no checkbox, no enabled-stock display, no zero count and no ordering. The mode key is
 * "default", and the labels come from string resources.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class StoreProductAdapter extends OrderSelectProductAdapter {

	public StoreProductAdapter(Context context, List<Product> products) {
		super(context, products);
	}
	
	@Override
	public boolean isMultiSelect() {
		// Fixed to single selection, whatever configuration the parent adapter holds.
		return false;
	}
	
	@Override
	public boolean isCheckable() {
		return false;
	}
	
	@Override
	public boolean isShowEnableStock() {
		return false;
	}

	@Override
	public boolean isCountCanZero() {
		return false;
	}
	
	@Override
	public String getModeKey() {
		return "default";
	}
	
	@Override
	public boolean isOrderEnabled() {
		return false;
	}
	
	@Override
	public String getOrderLabel() {
		// The order and action labels read resources through the application instance, while
		// getSaleTabName uses the adapter's own context.
		return ExmobiApp.getInstance().getString(R.string.label_store_16);
	}
	
	@Override
	public String getActionLabel() {
		return ExmobiApp.getInstance().getString(R.string.price);
	}
	
	@Override
	public String getSaleTabName() {
		return getContext().getString(R.string.label_store_5);
	}

	@Override
	public Class<?> getDetailActivity() {
		return ProductDetailFullViewActivity.class;
	}
	
	@Override
	public boolean isReadOnly() {
		// Always read-only, matching the disabled ordering above.
		return true;
	}

}
