/*
 * Forwards a tap on a row's delete icon to the adapter's listener, together with the cart item
 * currently bound to that row, read from the icon's tag; nothing happens when no listener is set.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class DeleteClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartAdapter.ViewHolder holder;
    
    DeleteClickListener(CartAdapter adapter, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        CartItem cartItem = (CartItem) holder.deleteIcon.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(cartItem);
        }
    }
}
