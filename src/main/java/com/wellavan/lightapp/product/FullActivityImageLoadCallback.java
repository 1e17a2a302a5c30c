package com.wellavan.lightapp.product;

import android.widget.ImageView;

/**
 * Errors are ignored, so the view keeps its placeholder and scale type.
 */
class FullActivityImageLoadCallback implements com.squareup.picasso.Callback {
	final ProductDetailFullActivity activity;

	final ImageView view;

	FullActivityImageLoadCallback(ProductDetailFullActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onSuccess() {
		// Crop scaling is applied only once a real image has loaded.
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onError() {
	}
}
