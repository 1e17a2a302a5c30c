package com.wellavan.lightapp.product.listener;

/**
 * Told when the contents of a cart change (a line added, removed or its count changed).
 */
public interface CartChangeListener {
	void onCartChanged();
}
