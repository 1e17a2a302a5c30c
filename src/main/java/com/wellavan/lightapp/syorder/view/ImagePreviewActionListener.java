/*
 * Opens the image preview's photo chooser on each tap of the adapter's action item, reaching the
 * preview through the adapter.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class ImagePreviewActionListener implements View.OnClickListener {

    final SyImagePreview.PhotoAdapter holder;

    ImagePreviewActionListener(SyImagePreview.PhotoAdapter holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.imagePreview.showPhotoChooser();
    }
}
