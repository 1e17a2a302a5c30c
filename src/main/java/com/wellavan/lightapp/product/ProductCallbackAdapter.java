/*
 * Routes list events to the DMS select screen: a changed index reloads the product count for that
 * index, and a picked cart item is opened by the owner.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class ProductCallbackAdapter implements OnProductSelectListener {
	final BaseProductSelectActivityDMS owner;

	ProductCallbackAdapter(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int index) {
		owner.loadProductCount(index);
	}

	@Override
	public void onProductSelected(CartItem cartItem) {
		owner.openProduct(cartItem);
	}
}
