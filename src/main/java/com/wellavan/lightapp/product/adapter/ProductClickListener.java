/*
 * Row click handler that passes the row's current CartItem to the JqCartAdapter listener.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class ProductClickListener implements android.view.View.OnClickListener {

    final JqCartAdapter adapter;
    final JqCartAdapter.ViewHolder holder;

    ProductClickListener(JqCartAdapter jqcartadapter, JqCartAdapter.ViewHolder viewholder) {
        adapter = jqcartadapter;
        holder = viewholder;
    }

    @Override
    public void onClick(View view) {
        // The item comes from the delete icon's tag rather than a position, so the row's current
        // item is used.
        CartItem cartitem = (CartItem) holder.deleteIcon.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(cartitem);
        }
    }
}
