/*
 * Retries the copy-to list from its status view: it shows loading, then re-sends the request with
 * the fragment's refreshing flag left unchanged.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class ApplyCheckNetErrorListener implements NoNetView.NetErrorOptClickListener {
	final ApplyCheckListHandler handler;
	ApplyCheckNetErrorListener(ApplyCheckListHandler handler){
		this.handler = handler;
	}
	@Override
	public void netErrorOptClick() {
		handler.owner.activity.showLoading();
		handler.owner.requestList();
	}
}
