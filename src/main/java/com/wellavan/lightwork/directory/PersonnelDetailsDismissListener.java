/*
 * Click handler for a confirm dialog that closes the noAuthDialog of the personnel details
 * activity, reached through the SaveContactTask's owner. It does nothing when that dialog is null
 * or not showing.
 */
package com.wellavan.lightwork.directory;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class PersonnelDetailsDismissListener implements ConfirmDialog.ConfirmDialogListener {

    final DirectoryPersonnelDetailsActivity.SaveContactTask handler;

    PersonnelDetailsDismissListener(DirectoryPersonnelDetailsActivity.SaveContactTask handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        if (handler.owner.noAuthDialog != null && handler.owner.noAuthDialog.isShowing()) {
            handler.owner.noAuthDialog.dismiss();
        }
    }
}
