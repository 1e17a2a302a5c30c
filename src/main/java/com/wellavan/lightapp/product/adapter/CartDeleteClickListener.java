/*
 * Forwards a tap on a SKU cart row's delete button to ProductCartAdapterListener.onDelete with the
 * row's CartItem, read from the button's own tag; with no listener set, the tap does nothing.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class CartDeleteClickListener implements View.OnClickListener {
    final SkuCartAdapter adapter;
    final SkuCartAdapter.ViewHolder holder;

    CartDeleteClickListener(SkuCartAdapter productCartAdapter2, SkuCartAdapter.ViewHolder viewHolder) {
        this.adapter = productCartAdapter2;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        CartItem cartItem = (CartItem) this.holder.deleteButton.getTag();
        if (this.adapter.listener != null) {
            this.adapter.listener.onDelete(cartItem);
        }
    }
}
