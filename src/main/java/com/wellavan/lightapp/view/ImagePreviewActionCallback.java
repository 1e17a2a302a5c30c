/*
 * Handles the image preview's action sheet. The first option opens the camera in watermark mode
 * and the second opens the album, each then dismissing the sheet; cancel does nothing.
 */
package com.wellavan.lightapp.view;

class ImagePreviewActionCallback implements ActionSheet.ActionSheetCallback {
    ImagePreviewActionCallback(ImagePreview preview) {
        super();
        this.preview = preview;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFirstOption() {
        preview.openCameraByWaterMarkMode();
        preview.actionSheet.dismiss();
    }

    @Override
    public void onSecondOption() {
        preview.openAlbum();
        preview.actionSheet.dismiss();
    }

    final ImagePreview preview;
}
