/*
 * Shows the list activity's date picker on click; what happens with the picked date is up to the
 * picker's own listener.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ListFooterClickListener implements View.OnClickListener {
	final CXPeiSongListActivity activity;
	
	ListFooterClickListener(CXPeiSongListActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        activity.datePicker.showDatePicker();
    }
}
