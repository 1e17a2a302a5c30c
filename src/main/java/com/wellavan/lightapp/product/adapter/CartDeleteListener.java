/*
 * Click handler for a cart row's delete icon; it passes the row's current CartItem to the
 * adapter's listener.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class CartDeleteListener implements android.view.View.OnClickListener {

    final ProductCartAdapter adapter;
    final ProductCartAdapter.CartViewHolder holder;

    CartDeleteListener(ProductCartAdapter productcartadapter,
                       ProductCartAdapter.CartViewHolder cartviewholder) {
        adapter = productcartadapter;
        holder = cartviewholder;
    }

    @Override
    public void onClick(View view) {
        // getView re-tags this view on every bind, so a recycled row reports its current item.
        CartItem item = (CartItem) holder.deleteView
                .getTag();
        // With no listener set, the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(item);
        }
    }
}
