package com.wellavan.lightapp.product.listener;

import com.wellavan.base.db.jxccache.CartItem;

/**
 * Callback for a chosen product and for a change of the current index.
 */
public interface OnProductSelectListener
{
    void onProductSelected(CartItem product);
    
    void onIndexChanged(int index);
}
