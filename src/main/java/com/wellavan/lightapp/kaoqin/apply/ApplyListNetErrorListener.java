/*
 * Retry action for the own-applications status view: it shows loading and calls
 * MeApplyListFragment.refresh on the handler's fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class ApplyListNetErrorListener implements NoNetView.NetErrorOptClickListener {
	final MeApplyListHandler handler;
	ApplyListNetErrorListener(MeApplyListHandler handler){
		this.handler = handler;
	}
	@Override
	public void netErrorOptClick() {
		handler.owner.activity.showLoading();
		handler.owner.refresh();
	}
}
