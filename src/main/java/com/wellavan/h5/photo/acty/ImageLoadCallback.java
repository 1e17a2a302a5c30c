/*
 * Restores the scale type a pager page had before loading, read from the tag keyed by the image
 * view id, once ImageLoader finishes either way. Only onSuccess also sets the plain tag to
 * "success", the marker ImageLongClickListener requires before offering the save menu.
 */
package com.wellavan.h5.photo.acty;

import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Callback;
import com.wellavan.h5.photo.acty.CameraPreviewActivity.PreviewPagerAdapter;

import uk.co.senab.photoview.PhotoView;

class ImageLoadCallback implements Callback{

	final PhotoView photoView;
	final PreviewPagerAdapter adapter;

	ImageLoadCallback(PreviewPagerAdapter adapter,PhotoView photoView) {
		this.adapter = adapter;
		this.photoView = photoView;
	}
	
	@Override
	public void onError() {
		photoView.setScaleType((ImageView.ScaleType) photoView.getTag(R.id.camerapreview_pager_item_iv));
	}

	@Override
	public void onSuccess() {
		photoView.setScaleType((ImageView.ScaleType) photoView.getTag(R.id.camerapreview_pager_item_iv));
		photoView.setTag("success");
	}
}
