/*
 * Retry action for the no-network view: shows the fragment activity's loading dialog, then reloads
 * through loadData.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class CopyToAllRetryListener implements NoNetView.NetErrorOptClickListener {
	final ListLoadHandler owner;

	CopyToAllRetryListener(ListLoadHandler handler) {
		this.owner = handler;
	}

	@Override
	public void netErrorOptClick() {
		this.owner.owner.activity.showLoadingDialog();
		this.owner.owner.loadData();
	}
}
