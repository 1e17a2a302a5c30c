package com.wellavan.lightapp.product.listener;

import com.wellavan.base.db.jxccache.CartItem;

/**
 * Callback that receives the chosen cart item.
 */
public interface OnItemListener
{
    void onItemSelected(CartItem item);

    /** The same, as the product pickers name it. */
    default void onProductSelected(CartItem item) {
        onItemSelected(item);
    }
}
