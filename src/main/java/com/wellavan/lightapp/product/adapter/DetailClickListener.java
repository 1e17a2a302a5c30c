/*
 * Opens ProductDetailFullViewActivity for the product in the row checkbox's tag, passing only its
 * id as pdId; it uses startActivity, so unlike the cart-item click no result comes back.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class DetailClickListener implements View.OnClickListener {
	final CheckBox checkBox;

	final CartProductAdapter owner;

	DetailClickListener(CartProductAdapter adapter, CheckBox box) {
		owner = adapter;
		checkBox = box;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent intent = new android.content.Intent(owner.getContext(), ProductDetailFullViewActivity.class);
		intent.putExtra("pdId", ((Product) checkBox.getTag()).getId());
		owner.getContext().startActivity(intent);
	}
}
