/*
 * Keeps the multi-select filter list consistent when a row is tapped: the "all" entry and the
 * specific items exclude each other. Tapping "all" leaves only "all" checked. Tapping another item
 * toggles it, and the list falls back to "all" when no specific item or every specific item ends
 * up checked. In the mixed case, only "all" is unchecked. multiFilterItems is shared with
 * SelectAllClickListener, which applies the same reset.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.adapter.FilterAdapter;
import com.wellavan.lightapp.product.model.FilterItem;

import java.util.Iterator;

class SelectAllItemClickListener implements AdapterView.OnItemClickListener {
    final FilterAdapter adapter;
    final ProductSelectActivityNew activity;

    SelectAllItemClickListener(ProductSelectActivityNew productSelectActivityNew, FilterAdapter filterAdapter) {
        activity = productSelectActivityNew;
        adapter = filterAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        FilterItem filterItem = (FilterItem) ((FilterAdapter) adapterView.getAdapter()).getItemAt(i);
        if (StringUtils.isAllItem(filterItem.name)) {
            for (FilterItem filterItem2 : activity.multiFilterItems) {
                if (StringUtils.isAllItem(filterItem2.name)) {
                    filterItem2.setChecked(true);
                } else {
                    filterItem2.setChecked(false);
                }
            }
        } else {
            // The toggle happens before the scan, so the flags reflect the new state.
            filterItem.setChecked(!filterItem.isChecked());
            Iterator<FilterItem> it = activity.multiFilterItems.iterator();
            // allChecked stays true only if every non-"all" item is checked; anyChecked turns true
            // if any is checked.
            boolean allChecked = true;
            boolean anyChecked = false;
            while (it.hasNext()) {
                FilterItem next = it.next();
                if (StringUtils.isAllItem(next.name)) {
                    continue;
                } else {
                    if (next.isChecked()) {
                        anyChecked = true;
                    } else {
                        allChecked = false;
                    }
                }
            }
            // With three specific items, checking the last unchecked one makes allChecked true,
            // and the list collapses to "all". Unchecking the only checked one leaves anyChecked
            // false, with the same result.
            if (!anyChecked || allChecked) {
                for (FilterItem next2 : activity.multiFilterItems) {
                    if (StringUtils.isAllItem(next2.name)) {
                        next2.setChecked(true);
                    } else {
                        next2.setChecked(false);
                    }
                }
            } else {
                // Mixed state: only the first "all" entry found is unchecked, and the specific
                // items keep their states.
                Iterator<FilterItem> it2 = activity.multiFilterItems.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        FilterItem next3 = it2.next();
                        if (StringUtils.isAllItem(next3.name)) {
                            next3.setChecked(false);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // A single redraw covers every branch above.
        this.adapter.notifyDataSetChanged();
    }
}
