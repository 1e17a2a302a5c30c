/*
 * Action sheet callback for WqGetPhoto: the album and camera choices start the matching picker and
 * then dismiss the sheet, while cancel does nothing here.
 */
package com.wellavan.h5.photo;

import com.wellavan.lightapp.view.ActionSheet.ActionSheetCallback;

class GetPhotoDialogListener implements ActionSheetCallback {
    final WqGetPhoto photo;

    GetPhotoDialogListener(WqGetPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void cancel() {
        // 取消
    }

    @Override
    public void pickFromAlbum() {
        // 从图片库获取照片
        photo.openAlbum();
        photo.actionSheet.dismiss();

    }

    @Override
    public void takePhoto() {
        // 摄像头获取照片
        photo.openCamera();
        photo.actionSheet.dismiss();
    }
}
