/*
 * Forwards any click on the view it is attached to to FaHuoListActivity.back().
 */
package com.wellavan.lightapp.order;

import android.view.View;

class FaHuoListBackClickListener implements View.OnClickListener {
	final FaHuoListActivity activity;

	FaHuoListBackClickListener(final FaHuoListActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(View v) {
        activity.back();
    }
}
