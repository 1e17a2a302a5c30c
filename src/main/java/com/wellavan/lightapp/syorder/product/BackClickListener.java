/*
 * Sends every click on the view it is attached to into the detail activity's back() method.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SyProductDetailFullActivity activity;

	BackClickListener(SyProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back();
	}

}
