/*
 * Applies a brand chosen from the brand popup list. The item's label goes on the brand tab and its
 * name into the tab's tag. The popup then closes and products reload from the first page.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.adapter.FilterAdapter;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final ProductSelectActivityNew activity;

    BrandItemClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SelectableItem item = ((FilterAdapter) adapterView.getAdapter()).getItemAt(i);
        // The "all" entry shows a separate tab caption instead of its own label, but its name is
        // still stored as the tag.
        if (activity.getString(R.string.home_all).equals(item.label)) {
            activity.brandTextView.setText(activity.getString(R.string.label_print_14));
        } else {
            activity.brandTextView.setText(item.label);
        }
        activity.brandTextView.setTag(item.name);
        activity.brandPopup.dismiss();
        // The page resets to "1" before reloading, because the new brand changes the result set.
        activity.searchParams.filter.page = "1";
        activity.reloadProducts();
    }
}
