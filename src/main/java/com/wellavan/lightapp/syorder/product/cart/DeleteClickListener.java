/*
 * Passes the row's current line, read from the delete button's tag, to the adapter's delete
 * listener. The tap does nothing when no listener is set, and the adapter itself does not remove
 * the line.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.view.View;

import com.wellavan.lightapp.syorder.model.OrderLine;

/**
 *
 * 删除订单明细项
 */
class DeleteClickListener implements View.OnClickListener {
    final ProductCartAdapter adapter;
    final ProductCartAdapter.ViewHolder holder;

    DeleteClickListener(ProductCartAdapter adapter, ProductCartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OrderLine product = (OrderLine) holder.deleteButton.getTag();
        if (this.adapter.deleteListener != null) {
            this.adapter.deleteListener.onDelete(product);
        }
    }
}
