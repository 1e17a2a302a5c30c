/*
 * Reloads the asset inspection list on pull-to-refresh by repeating the server request without a
 * progress dialog.
 */
package com.wellavan.lightapp.assetinspect;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class InspectRefreshListener implements CustomListview.OnRefreshListener {
	final AssetInspectActivity activity;
	
	InspectRefreshListener(AssetInspectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.requestAssets(false);
	}
}
