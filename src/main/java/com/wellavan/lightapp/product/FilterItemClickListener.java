/*
 * Applies an item chosen from the panDian popup list. Its label goes on the panDian tab and its
 * name into the tab's tag, then the popup closes and products reload.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.adapter.FilterAdapter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final ProductSelectActivityNew activity;

    FilterItemClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SelectableItem item = ((FilterAdapter) adapterView.getAdapter()).getItemAt(i);
        activity.panDianTextView.setText(item.label);
        activity.panDianTextView.setText(item.label);
        activity.panDianTextView.setTag(item.name);
        activity.panDianPopup.dismiss();
        // Resetting the page to "1" first makes the reload start from the beginning of the list.
        activity.searchParams.filter.page = "1";
        activity.reloadProducts();
    }
}
