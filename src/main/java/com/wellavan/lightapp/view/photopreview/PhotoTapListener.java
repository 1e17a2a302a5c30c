/*
 * Handles a tap on a preview photo: in controls mode it flips both static bars between VISIBLE and
 * GONE and records the state in controlsVisible; otherwise it closes the screen.
 */
package com.wellavan.lightapp.view.photopreview;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final PhotoPagerAdapter adapter;

	PhotoTapListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (adapter.showControls) {
			if (PhotoPreviewActivity.controlsVisible) {
				PhotoPreviewActivity.topBar.setVisibility(View.GONE);
				PhotoPreviewActivity.descriptionBar.setVisibility(View.GONE);
				PhotoPreviewActivity.controlsVisible = false;
			} else {
				PhotoPreviewActivity.topBar.setVisibility(View.VISIBLE);
				PhotoPreviewActivity.descriptionBar.setVisibility(View.VISIBLE);
				PhotoPreviewActivity.controlsVisible = true;
			}
		} else {
			// The cast holds because PhotoPreviewActivity builds the adapter with itself as
			// context.
			PhotoPreviewActivity activity = (PhotoPreviewActivity) adapter.context;
			activity.finish();
		}
	}

}
