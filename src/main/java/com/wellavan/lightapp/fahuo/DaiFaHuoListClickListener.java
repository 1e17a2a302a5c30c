/*
 * Each click reloads DaiFaHuoListActivity with activity.query and leaves pageIndex as it is.
 */
package com.wellavan.lightapp.fahuo;

import android.view.View;

class DaiFaHuoListClickListener implements View.OnClickListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoListClickListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadOrders(activity.query);
	}

}
