/*
 * Opens the detail screen for the bill behind a tapped row of the QueRen list.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.Bill;

class QueRenItemClickListener implements AdapterView.OnItemClickListener {
	final CXPeiSongQueRenListActivity activity;
	
	QueRenItemClickListener(CXPeiSongQueRenListActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracting the header count maps a list position to peisongList: with two headers,
        // position 2 is element 0.
        Bill bill = (Bill) activity.peisongList.get(position - activity.listView.getHeaderViewsCount());
        activity.openDetail(bill);
    }
}
