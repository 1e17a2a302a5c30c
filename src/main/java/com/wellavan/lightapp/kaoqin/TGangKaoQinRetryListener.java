/*
 * Retry action for the no-network view shown after a failed settings query; it calls loadData on
 * the activity so the query runs again.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class TGangKaoQinRetryListener implements NoNetView.NetErrorOptClickListener {
	final QueryHandler owner;

	TGangKaoQinRetryListener(QueryHandler queryhandler) {
		owner = queryhandler;
	}

	@Override
	public void netErrorOptClick() {
		owner.activity.loadData();
	}
}
