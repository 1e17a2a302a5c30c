/*
 * Returns the tapped customer from the offline list through the activity's back method.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * 离线：列表项选择
 */
class OfflineItemClickListener implements AdapterView.OnItemClickListener {
	final OfflineCmSelectActivity activity;
	
	OfflineItemClickListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions count the header rows, e.g. with one header, position 3 maps to items index 2;
        // a position past the items, such as a footer row, fails the upper bound.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index >= 0 && index < activity.items.size()) {
            // The index is offset by the header count, so header rows are ignored.
            CustomerInfo info = activity.items.get(index);
            
            activity.back(info);
        }
    }
}
