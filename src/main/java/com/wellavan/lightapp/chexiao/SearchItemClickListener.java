/*
 * Opens the detail screen for the bill behind a tapped search result.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.Bill;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final CXPeiSongSearchActivity activity;
	
	SearchItemClickListener(CXPeiSongSearchActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The index goes into filteredItems, the current results, after header rows are subtracted
        // from the position.
        Bill bill = (Bill) activity.filteredItems.get(position - activity.listView.getHeaderViewsCount());
        activity.openDetail(bill);
    }
}
