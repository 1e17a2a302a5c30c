/*
 * Starts photo selection on the vertical preview that owns the adapter, whatever view was clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class VerticalImageClickListener implements View.OnClickListener {
    VerticalImageClickListener(ImagePreview_Vertical.VerticalImagePreviewAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.verticalPreview.startPhotoSelection();
    }

    final ImagePreview_Vertical.VerticalImagePreviewAdapter adapter;
}
