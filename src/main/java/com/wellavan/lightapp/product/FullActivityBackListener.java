package com.wellavan.lightapp.product;

import android.view.View;

/**
 * The top bar's back button of the full product detail: closes the screen.
 */
class FullActivityBackListener implements View.OnClickListener {
	final ProductDetailFullActivity activity;

	FullActivityBackListener(ProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
