package com.wellavan.lightapp.product.adapter;

/**
 * Told when the products selected in a cart list change.
 */
public interface SelectionChangeListener {
	void onSelectionChanged();
}
