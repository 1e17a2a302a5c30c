/*
 * Rechecks the top cart's visibility on every scroll event; the reported y position itself is not
 * used.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class DMSPDScrollListener implements FloatScrollView.OnScrollListener {
	final DMSPDActivity activity;

	DMSPDScrollListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollPosition(int yPosition) {
		activity.updateTopCartVisibility();
	}
}
