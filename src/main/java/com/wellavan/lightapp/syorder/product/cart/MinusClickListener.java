/*
 * Lowers the row's quantity by one, stopping at 0, and writes it to the count field as a double
 * string such as "2.0". The count field's watcher then recomputes the amounts.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.view.View;

import com.wellavan.lightapp.syorder.model.OrderLine;

/**
 *
 * 数量指减
 */
class MinusClickListener implements View.OnClickListener {
    final ProductCartAdapter adapter;
    final ProductCartAdapter.ViewHolder holder;

    MinusClickListener(ProductCartAdapter adapter, ProductCartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OrderLine product = (OrderLine) holder.deleteButton.getTag();
        // Any value of 1 or less becomes 0, so 0.5 drops to 0 rather than to -0.5.
        if (product.orderCount > 1) {
            product.orderCount -= 1;
        } else {
            product.orderCount = 0;
        }

        holder.countEdit.setText(product.orderCount + "");
    }
}
