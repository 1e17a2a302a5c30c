/*
 * Opens the detail screen for the bill behind a tapped list row.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.Bill;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CXPeiSongListActivity activity;
	
	ListItemClickListener(CXPeiSongListActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Adapter positions count header rows, so the header count is subtracted before indexing
        // peisongList: with one header, position 1 is element 0.
        Bill bill = (Bill) activity.peisongList.get(position - activity.listView.getHeaderViewsCount());
        activity.openDetail(bill);
    }
}
