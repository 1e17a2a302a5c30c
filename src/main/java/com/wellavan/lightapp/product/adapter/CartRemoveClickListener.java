/*
 * Handles a tap on the delete button of a count-entry row by passing that row's CartItem, taken
 * from the button tag, to the adapter listener's onItemSelected; nothing happens while no listener
 * is set.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class CartRemoveClickListener implements View.OnClickListener {
    final CartCountAdapter adapter;
    final CartCountAdapter.ViewHolder holder;

    CartRemoveClickListener(CartCountAdapter cartCountAdapter, CartCountAdapter.ViewHolder viewHolder) {
        this.adapter = cartCountAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        CartItem cartItem = (CartItem) this.holder.deleteButton.getTag();
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemSelected(cartItem);
        }
    }
}
