package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class NoNetRetryListener2 implements NoNetView.NetErrorOptClickListener {
	final QueryHandler owner;

	NoNetRetryListener2(QueryHandler queryhandler) {
		owner = queryhandler;
	}

	@Override
	public void netErrorOptClick() {
		// Retries the whole clock-settings load.
		owner.activity.loadData();
	}
}
