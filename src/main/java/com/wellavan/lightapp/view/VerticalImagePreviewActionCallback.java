/*
 * Handles the vertical preview's action sheet. The first option applies watermark mode and the
 * second opens the album, each then dismissing the sheet; cancel does nothing.
 */
package com.wellavan.lightapp.view;

class VerticalImagePreviewActionCallback implements ActionSheet.ActionSheetCallback {
    VerticalImagePreviewActionCallback(ImagePreview_Vertical preview) {
        super();
        this.preview = preview;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFirstOption() {
        preview.applyWaterMarkMode();
        preview.actionSheet.dismiss();
    }

    @Override
    public void onSecondOption() {
        preview.openAlbum();
        preview.actionSheet.dismiss();
    }

    final ImagePreview_Vertical preview;
}
