/*
 * Reloads the visit list through the activity each time the customer loader reports that it has
 * finished. The load count and the start event are ignored.
 */
package com.wellavan.lightapp.dms.chepu;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ChepuManagerRefreshListener implements CustomerLoader.LoadCallback {

	final ChepuManagerActivity activity;
	
	ChepuManagerRefreshListener(ChepuManagerActivity activity) {
		this.activity = activity;
	}

	public void onLoadStart() {

	}

	public void onLoadComplete(int loadCount) {
		activity.loadVisits();
	}

}
