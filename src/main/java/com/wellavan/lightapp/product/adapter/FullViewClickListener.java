/*
 * Opens the full-view product detail screen for the row's product, identified only by the id taken
 * from the CheckBox tag; no result is awaited and no cart data is passed.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class FullViewClickListener implements View.OnClickListener {
	
	final OrderProductAdapter adapter;
	final CheckBox checkBox;
	
	FullViewClickListener(OrderProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
		intent.putExtra("pdId", ((Product) checkBox.getTag()).getId());
		adapter.getContext().startActivity(intent);
	}
	
}
