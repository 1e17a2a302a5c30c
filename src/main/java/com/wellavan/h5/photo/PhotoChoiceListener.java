/*
 * Routes choices from the action sheet to the owning WqGetPhoto: the first item opens the album
 * and the second opens the camera, each then dismissing that sheet, while cancel does nothing.
 */
package com.wellavan.h5.photo;

import com.wellavan.lightapp.view.ActionSheetListener;

class PhotoChoiceListener implements ActionSheetListener{
    final WqGetPhoto h5GetPhoto;

    PhotoChoiceListener(WqGetPhoto wqgetphoto) {
        h5GetPhoto = wqgetphoto;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFirstItemClick() {
        h5GetPhoto.openAlbum();
        h5GetPhoto.actionSheet.dismiss();
    }

    @Override
    public void onSecondItemClick() {
        h5GetPhoto.openCamera();
        h5GetPhoto.actionSheet.dismiss();
    }
}
