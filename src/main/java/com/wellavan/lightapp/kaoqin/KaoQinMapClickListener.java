/*
 * Routes every click to KaoQinMapActivity.handleMapClick with a null argument, whichever view was
 * clicked.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class KaoQinMapClickListener implements View.OnClickListener {
	final KaoQinMapActivity activity;
	
	KaoQinMapClickListener(KaoQinMapActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onClick(View v) {
		activity.handleMapClick(null);
	}

}
