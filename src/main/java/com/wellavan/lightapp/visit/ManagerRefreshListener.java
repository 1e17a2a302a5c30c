/*
 * Reloads the manager screen's visit list whenever the customer loader reports a tab selection,
 * whatever the tab index. The dismiss callback does nothing.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ManagerRefreshListener implements CustomerLoader.LoadCallback{

	final SeniorVisitManagerActivity activity;
	ManagerRefreshListener(SeniorVisitManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabSelected(int tabIndex) {
		activity.requestVisitList();
	}

	@Override
	public void onDismiss() {	
	}

}
