/*
 * Reloads the apply screen's data when the no-network view's retry option is pressed, reaching the
 * activity through the handler that created this listener.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class NoNetRetryListener implements NoNetView.NetErrorOptClickListener {
	final ApplyResultHandler owner;
	
	NoNetRetryListener(ApplyResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void netErrorOptClick() {
		owner.activity.loadData();
	}

}
