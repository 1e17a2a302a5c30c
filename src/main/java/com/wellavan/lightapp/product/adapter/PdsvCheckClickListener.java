/*
 * Forwards a click on a product row's cart area to the adapter's addToCart with the row's
 * checkbox, which carries the product as its tag.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

class PdsvCheckClickListener implements View.OnClickListener {
	final PdsvProductAdapter adapter;
	final CheckBox checkBox;

	PdsvCheckClickListener(PdsvProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {

		this.adapter.addToCart(checkBox);
	}
}
