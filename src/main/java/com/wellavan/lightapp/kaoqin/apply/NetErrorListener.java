/*
 * Retry action for the status view shown on a connection failure: it reaches the fragment through
 * the handler, shows the loading dialog and reloads.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class NetErrorListener implements NoNetView.NetErrorOptClickListener {

	final ApplyCheckHandler outer;

	 NetErrorListener(ApplyCheckHandler applycheckhandler) {
		super();
		outer = applycheckhandler;
	}
	@Override
	public void netErrorOptClick() {
		outer.outer.host.showLoadingDialog();
		outer.outer.refreshList();
	}

}
