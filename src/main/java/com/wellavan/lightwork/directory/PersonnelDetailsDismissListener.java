package com.wellavan.lightwork.directory;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class PersonnelDetailsDismissListener implements ConfirmDialog.ConfirmDialogListener {

    final DirectoryPersonnelDetailsActivity.DetailsHandler handler;

    PersonnelDetailsDismissListener(DirectoryPersonnelDetailsActivity.DetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // Dismisses only when the dialog exists and is showing, so a repeated click does nothing.
        if (handler.this$0.noAuthDialog != null && handler.this$0.noAuthDialog.isShowing()) {
            handler.this$0.noAuthDialog.dismiss();
        }
    }
}
