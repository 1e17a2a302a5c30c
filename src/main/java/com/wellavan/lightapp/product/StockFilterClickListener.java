/*
 * Fills and opens the stock filter popup with two fixed entries, "all" and "no inventory". It
 * checks the entry whose name equals panDianTextView's tag, then shows panDianPopup under the
 * clicked view.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;

class StockFilterClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    StockFilterClickListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String selected;
        if (this.activity.panDianTextView.getTag() == null) {
            // No tag gives an empty selection.
            selected = "";
        } else {
            selected = this.activity.panDianTextView.getTag().toString();
        }

        this.activity.panDianItems.clear();
        // The list is rebuilt on every click, so the checked flags come only from the current tag.
        SelectableItem allItem = new SelectableItem("", this.activity.getString(R.string.product_all));
        if (selected.equals(allItem.name)) {
            allItem.setChecked(true);
        }

        this.activity.panDianItems.add(allItem);
        // Both constructor arguments use the same localized text, so a tag holding that text
        // matches this entry.
        SelectableItem noInventoryItem = new SelectableItem(this.activity.getString(R.string.no_inventory_pd),
                this.activity.getString(R.string.no_inventory_pd));
        if (selected.equals(noInventoryItem.name)) {
            noInventoryItem.setChecked(true);
        }

        this.activity.panDianItems.add(noInventoryItem);
        // The popup opens half a dip below the anchor, as the other filter popups do.
        this.activity.panDianPopup.showPopup(view, 0, StringUtils.dipToPx(this.activity.mContext, 0.5F));
    }
}
