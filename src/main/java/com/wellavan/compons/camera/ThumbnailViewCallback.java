/*
 * Puts a loaded thumbnail into the grid cell whose ImageView carries the matching tag. If no view
 * has that tag, for example because the cell now shows another image, the drawable is dropped.
 */
package com.wellavan.compons.camera;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ThumbnailViewCallback implements CameraAlbumActivity.ImageLoadCallback {
    final CameraAlbumActivity.PhotoAlbumAdapter owner;

    ThumbnailViewCallback(CameraAlbumActivity.PhotoAlbumAdapter adapter){
        this.owner = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String id) {
        ImageView mImageView = (ImageView) owner.activity.gridView.findViewWithTag(id);
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
        }
    }
}
