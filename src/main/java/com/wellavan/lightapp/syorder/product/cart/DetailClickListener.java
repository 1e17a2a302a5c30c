/*
 * Opens the full detail screen for the row's product, passing it as the "product" extra; the
 * result returns to the hosting activity with request code 1002.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.product.SyProductDetailFullActivity;

class DetailClickListener implements View.OnClickListener {

	final ProductSelectAdapter owner;
	final CheckBox box;

	DetailClickListener(ProductSelectAdapter owner, CheckBox box) {
		this.owner = owner;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		OrderLine product = (OrderLine) box.getTag();
		Intent it = new Intent(owner.getContext(), SyProductDetailFullActivity.class);
		it.putExtra("product", product);
		((Activity) owner.getContext()).startActivityForResult(it, 1002);
	}

}
