package com.wellavan.lightapp.product;

import android.view.View;

/**
 * The favourite button of the full product detail: adds the product to the favourites or takes it
 * out, then reports "addSuccess" or "delSuccess" through the EventTracker, which the screen's
 * update() turns into the button's text.
 */
class FullActivityRefreshListener implements View.OnClickListener {
	final ProductDetailFullActivity activity;

	FullActivityRefreshListener(ProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFavorite(activity.product);
		boolean added = ProductCartManager.getInstance().getFavorites().contains(activity.product);
		EventTracker.getInstance().track(activity, added ? "addSuccess" : "delSuccess");
	}
}
