/*
 * Toggles full-screen review. Each tap on a photo hides the review activity's static top and
 * bottom bars if they are shown, or shows them if hidden, and updates the static barsVisible flag
 * to match so the next tap reverses it.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.view.View;

import com.wellavan.lightapp.im.gallery.GalleryReviewActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	  final ReviewPagerAdapter adapter;
	  
	  PhotoTapListener(ReviewPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onPhotoTap(View view, float xPercentage, float yPercentage) {
		if (GalleryReviewActivity.barsVisible) {
			GalleryReviewActivity.topBar.setVisibility(View.GONE);
			GalleryReviewActivity.bottomBar.setVisibility(View.GONE);
			GalleryReviewActivity.barsVisible = false;
		} else {
			GalleryReviewActivity.topBar.setVisibility(View.VISIBLE);
			GalleryReviewActivity.bottomBar.setVisibility(View.VISIBLE);
			GalleryReviewActivity.barsVisible = true;
		}
	}
}
