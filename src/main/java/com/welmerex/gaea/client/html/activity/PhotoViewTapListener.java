/*
 * Confirms the camera preview whenever the view around the photo is tapped, reaching the activity
 * through the adapter.
 */
package com.welmerex.gaea.client.html.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

class PhotoViewTapListener implements OnViewTapListener {

	final CameraPreviewPagerAdapter adapter;
	
    PhotoViewTapListener(CameraPreviewPagerAdapter adapter1) {
    	adapter = adapter1;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		adapter.activity.confirm();
	}
	
}
