/*
 * Picasso callback that switches the target view to centre-crop scaling once its image has loaded;
 * a failed load leaves the view as it was.
 */
package com.wellavan.lightapp.syorder.product;

import android.widget.ImageView;

class ImageLoadCallback implements com.squareup.picasso.Callback {
	final SyProductDetailFullActivity activity;

	final ImageView view;

	ImageLoadCallback(SyProductDetailFullActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess() {
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

}
