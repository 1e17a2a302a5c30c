/*
 * Fills and opens the multi-select filter popup. It reads the current selection from the
 * FilterItem stored as the filter text view's tag. It then rebuilds multiFilterItems as a leading
 * "all" entry followed by the search parameters' filter items, marks which are checked, and shows
 * filterPopup under the clicked view.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.FilterItem;

class BrandFilterClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    BrandFilterClickListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String selected;
        // No tag means nothing is selected, which leaves only the "all" entry checked.
        if (this.activity.filterTextView.getTag() == null) {
            selected = "";
        } else {
            selected = ((FilterItem) this.activity.filterTextView.getTag()).name;
        }

        this.activity.multiFilterItems.clear();
        FilterItem allItem = new FilterItem("", this.activity.getString(R.string.home_all), "");
        if (StringUtils.isEmpty(selected)) {
            allItem.setChecked(true);
        }

        this.activity.multiFilterItems.add(allItem);

        for (FilterItem item : this.activity.searchParams.filterItems) {
            // This is a substring test, not equality: a selected name "Red Wine" also checks an
            // item named "Red".
            if (selected.contains(item.name)) {
                item.setChecked(true);
                continue;
            }
            item.setChecked(false);
        }

        // The same item objects are added to the list, so the checked flags set above stay on the
        // search parameters' filter items.
        this.activity.multiFilterItems.addAll(this.activity.searchParams.filterItems);
        // The popup is anchored to the clicked view, offset 0 horizontally and half a dip
        // vertically.
        this.activity.filterPopup.showPopup(view, 0, StringUtils.dipToPx(this.activity.mContext, 0.5F));
    }
}
