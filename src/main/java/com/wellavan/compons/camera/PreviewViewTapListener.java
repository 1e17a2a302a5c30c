/*
 * Closes the preview through finishAndReturn on any tap on the photo view, including taps outside
 * the drawn image.
 */
package com.wellavan.compons.camera;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PreviewViewTapListener implements PhotoViewAttacher.OnViewTapListener {
    final CameraPreviewActivity.PhotoPagerAdapter owner;

    PreviewViewTapListener(CameraPreviewActivity.PhotoPagerAdapter adapter){
        super();
        owner = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.activity.finishAndReturn();
    }
}
