package com.wellavan.lightapp.product.listener;

import com.wellavan.base.db.jxccache.CartItem;

/**
 * Callback for a chosen product and for a change of the current index.
 */
public interface OnProductSelectListener
{
    void onProductSelected(CartItem product);
    
    void onIndexChanged(int index);

    /** The number of selected products changed; the adapters name this in several ways. */
    default void onSelectedCountChanged(int count) {
        onIndexChanged(count);
    }

    default void onSelectionChanged(int count) {
        onIndexChanged(count);
    }

    default void onCountChanged(int count) {
        onIndexChanged(count);
    }

    default void onSelectionCountChanged(int count) {
        onIndexChanged(count);
    }

    /** A product was put in the selection. */
    default void onItemAdded(CartItem item) {
        onProductSelected(item);
    }

    default void onItemSelected(CartItem item) {
        onProductSelected(item);
    }
}
