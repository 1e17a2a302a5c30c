/*
 * Resets the multi-select filter list to its default. Every item that StringUtils.isAllItem treats
 * as the "all" entry becomes checked and every other item unchecked, then the adapter redraws.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.adapter.FilterAdapter;
import com.wellavan.lightapp.product.model.FilterItem;

class SelectAllClickListener implements View.OnClickListener {
    final FilterAdapter adapter;
    final ProductSelectActivityNew activity;

    SelectAllClickListener(ProductSelectActivityNew productSelectActivityNew, FilterAdapter filterAdapter) {
        activity = productSelectActivityNew;
        adapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        for (FilterItem filterItem : activity.multiFilterItems) {
            if (StringUtils.isAllItem(filterItem.name)) {
                filterItem.setChecked(true);
            } else {
                filterItem.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
