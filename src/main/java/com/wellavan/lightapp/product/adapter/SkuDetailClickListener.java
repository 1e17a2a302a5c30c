/*
 * Opens the full product detail view for the row's product when the row itself is tapped.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class SkuDetailClickListener implements View.OnClickListener {
	final SkuProductAdapter adapter;
	final CheckBox checkBox;

	SkuDetailClickListener(SkuProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
		// Only the product id is passed; the detail screen loads everything else by itself.
		intent.putExtra("pdId", ((Product) checkBox.getTag()).getId());
		adapter.getContext().startActivity(intent);
	}
}
