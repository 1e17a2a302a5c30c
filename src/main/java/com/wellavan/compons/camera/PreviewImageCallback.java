package com.wellavan.compons.camera;

import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoView;

/**
 * Completes a Picasso load into a preview PhotoView. Success and error both put back the scale
 * type stored in the keyed tag, and only success marks the view "success" for the long-press menu.
 */
class PreviewImageCallback implements Callback {
    final CameraPreviewActivity.PhotoPagerAdapter owner;
    final PhotoView photoView;

    PreviewImageCallback(CameraPreviewActivity.PhotoPagerAdapter adapter, PhotoView photoView1){
        super();
        owner = adapter;
        photoView = photoView1;
    }

    @Override
    public void onError() {
        photoView.setScaleType((ImageView.ScaleType) photoView.getTag(R.id.camerapreview_pager_item_iv));
    }

    @Override
    public void onSuccess() {
        photoView.setScaleType((ImageView.ScaleType) photoView.getTag(R.id.camerapreview_pager_item_iv));
        // Replaces only the plain tag; the scale type under the pager item id stays stored.
        photoView.setTag("success");
    }
}
