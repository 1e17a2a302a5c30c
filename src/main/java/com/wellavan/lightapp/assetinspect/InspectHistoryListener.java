/*
 * Receives history requests from the asset inspection list. The handler does nothing, and that
 * list disables history at setup.
 */
package com.wellavan.lightapp.assetinspect;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class InspectHistoryListener implements CustomListview.HistoryListener {
	final AssetInspectActivity activity;
	
	InspectHistoryListener(AssetInspectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onHistory() {
		
	}

}
