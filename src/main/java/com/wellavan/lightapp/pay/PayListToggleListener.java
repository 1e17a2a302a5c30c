/*
 * Retries from the no-network view: it hides that view, shows the record list again and starts the
 * list's refresh.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PayListToggleListener implements View.OnClickListener {

	final PayListActivity activity;

	PayListToggleListener(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noNetView.setVisibility(View.GONE);
		activity.orderListView.setVisibility(View.VISIBLE);
		activity.orderListView.startRefresh();
	}

}
