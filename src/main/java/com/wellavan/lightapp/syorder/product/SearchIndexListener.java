/*
 * Passes each position change reported to it straight to the search activity's
 * updateConfirmButton.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.product.listener.OnPositionListener;

class SearchIndexListener implements OnPositionListener {
	final SyProductSearchActivityNew activity;

	SearchIndexListener(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int position) {
		activity.updateConfirmButton(position);
	}
}
