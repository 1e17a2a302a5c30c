/*
 * Toggles one row's per-unit count fields between all shown and only the default-unit field when
 * the arrow is clicked. The arrow's tag, set by the adapter's expandRows and collapseRows, gives
 * the current state. The product id moves between the adapter's closedIds and openedIds lists, so
 * the next bindView restores the user's choice.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellavan.lightapp.product.model.Product;

class ExpandToggleListener implements View.OnClickListener {
    ExpandToggleListener(StockCheckAdapter adapter, LinearLayout llCountViewJT, ImageView ivArrow, Product product) {
        this.adapter = adapter;
        this.llCountViewJT = llCountViewJT;
        this.ivArrow = ivArrow;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // A "close" tag means the row is collapsed now, so it is expanded. Any other tag,
        // including the "open" that bindView sets, collapses it.
        if ("close".equals(v.getTag().toString())) {
            this.adapter.expandRows(this.llCountViewJT, this.ivArrow);
            this.adapter.closedIds.add(this.product.getId());
            if (this.adapter.openedIds.contains(this.product.getId())) {
                this.adapter.openedIds.remove(this.product.getId());
            }
        } else {
            this.adapter.collapseRows(this.llCountViewJT, this.product.getGroupKey(), this.ivArrow);
            this.adapter.openedIds.add(this.product.getId());
            if (this.adapter.closedIds.contains(this.product.getId())) {
                this.adapter.closedIds.remove(this.product.getId());
            }
        }

    }

    final StockCheckAdapter adapter;
    final LinearLayout llCountViewJT;
    final ImageView ivArrow;
    final Product product;
}
