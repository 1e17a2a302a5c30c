/*
 * Opens the count adapter's shared input popup when a row's remark text is tapped, passing the
 * row's CartItem read from the delete button tag.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class RemarkClickListener implements View.OnClickListener {
    final CartCountAdapter adapter;
    final CartCountAdapter.ViewHolder holder;
    RemarkClickListener(CartCountAdapter cartCountAdapter, CartCountAdapter.ViewHolder viewHolder) {
        this.adapter = cartCountAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.countInputPopup.show((CartItem) this.holder.deleteButton.getTag());
    }
}
