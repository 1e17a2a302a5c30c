/*
 * State-change listener for the owner's list; each change reads typeAdapter's selected position,
 * so typeAdapter must be set before the first change.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PullStateListener implements CustomListview.OnStateChangeListener {
	final BaseProductSelectActivityDMS owner;

	PullStateListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged() {
		if (owner.typeAdapter.getSelectedPosition() == -1) {
		}
	}
}
