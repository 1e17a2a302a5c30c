/*
 * Handles the image preview's action sheet. The first button starts the watermark setup, the
 * second opens the album, and each dismisses the sheet after starting its action; cancelling does
 * nothing.
 */
package com.wellavan.lightapp.syorder.view;

import com.wellavan.lightapp.view.ActionSheet.ActionSheetCallback;

class ImagePreviewDialogListener implements ActionSheetCallback {

    final SyImagePreview imagePreview;

    ImagePreviewDialogListener(SyImagePreview imagePreview) {
        super();
        this.imagePreview = imagePreview;
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public void onFirstButtonClick() {
        imagePreview.initWaterMark();
        imagePreview.actionSheet.dismiss();
    }

    @Override
    public void onSecondButtonClick() {
        imagePreview.openAlbum();
        imagePreview.actionSheet.dismiss();
    }
}
