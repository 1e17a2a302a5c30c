/*
 * Raises the row's quantity by one, with no upper limit. It writes the new value to the count
 * field as a double string such as "3.0", so the count watcher recomputes the amounts and notifies
 * the adapter.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.view.View;

import com.wellavan.lightapp.syorder.model.OrderLine;

/**
 *
 * 数量指加
 */
class PlusClickListener implements View.OnClickListener {
    final ProductCartAdapter adapter;
    final ProductCartAdapter.ViewHolder holder;

    PlusClickListener(ProductCartAdapter adapter, ProductCartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OrderLine product = (OrderLine) holder.deleteButton.getTag();
        product.orderCount += 1;
        holder.countEdit.setText(product.orderCount + "");
    }
}
