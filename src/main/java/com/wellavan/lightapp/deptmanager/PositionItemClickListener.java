/*
 * Item click handler for the position picker that returns the tapped item to the caller.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.keyvalue.KeyValueItem;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final PositionListActivity activity;

    PositionItemClickListener(PositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The header count is subtracted from the list position to index items; returnSelected
        // then reports the item and closes the screen.
        KeyValueItem item = activity.items.get(position - activity.listView.getHeaderViewsCount());
        activity.returnSelected(item);
    }
}
