/*
 * Fills and opens the brand or category popup, using brandTextView's tag, which holds the selected
 * name as a string. In JPSB sort mode the list is the activity's brands. Otherwise it is an "all"
 * entry plus categories read from OfflineProductStore for the current type tag and filter.cmPrice.
 * The result goes into brandFilterItems, and brandPopup is shown under the clicked view.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.model.SelectableItem;

import java.util.List;

class CategoryFilterClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    CategoryFilterClickListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String selected;
        if (this.activity.brandTextView.getTag() == null) {
            selected = "";
        } else {
            selected = this.activity.brandTextView.getTag().toString();
        }

        this.activity.brandFilterItems.clear();

        // In this mode each brand is explicitly checked or unchecked by exact name match, so flags
        // left from an earlier opening are reset.
        if (ProductSelectManager.SelectMode.JPSB == this.activity.searchParams.sortOrder) {
            for (SelectableItem item : this.activity.brands) {
                if (selected.equals(item.name)) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

                this.activity.brandFilterItems.add(item);
            }
        } else {
            SelectableItem allItem = new SelectableItem("", this.activity.getString(R.string.home_all));
            // The "all" entry is checked only when the stored tag equals its name exactly.
            if (selected.equals(allItem.name)) {
                allItem.setChecked(true);
            }

            this.activity.brandFilterItems.add(allItem);
            // A type tag of "-1" is the synthetic root built by FilterDrawerClickListener and
            // SelectUpdateCallback, so it becomes an empty type id, as a missing tag does.
            String typeId = this.activity.typeTextView.getTag() != null
                    && !this.activity.typeTextView.getTag().toString().equals("-1")
                    ? this.activity.typeTextView.getTag().toString() : "";
            List<SelectableItem> categories = OfflineProductStore.getInstance(this.activity.mContext)
                    .listCategories(typeId, this.activity.searchParams.filter.cmPrice);
            // A null list from the store leaves only the "all" entry.
            if (categories != null) {
                for (SelectableItem item : categories) {
                    // Only matches are set to checked; nothing in this branch clears a flag.
                    if (selected.equals(item.name)) {
                        item.setChecked(true);
                    }

                    this.activity.brandFilterItems.add(item);
                }
            }
        }

        this.activity.brandPopup.showPopup(view, 0, StringUtils.dipToPx(this.activity.mContext, 0.5F));
    }
}
