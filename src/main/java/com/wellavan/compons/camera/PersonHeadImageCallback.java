/*
 * Completes a Picasso load into a pager PhotoView. Both outcomes restore the scale type kept in
 * the view's tag under the pager item id, and only success sets the plain tag "success".
 */
package com.wellavan.compons.camera;

import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoView;

class PersonHeadImageCallback implements Callback{
    final CameraPreviewActivity.PhotoPagerAdapter owner;
    final PhotoView photoView;

    PersonHeadImageCallback(CameraPreviewActivity.PhotoPagerAdapter adapter, PhotoView photoView1){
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
        // The long-click listener offers its menu only for views carrying this plain tag. The
        // keyed tag holding the scale type is separate and is kept.
        photoView.setTag("success");
    }
}
