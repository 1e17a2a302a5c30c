/*
 * Starts photo selection on the preview that owns the adapter, whatever view was clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {
    ImagePreviewClickListener(ImagePreview.PhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.imagePreview.startPhotoSelection();
    }

    final ImagePreview.PhotoAdapter adapter;
}
