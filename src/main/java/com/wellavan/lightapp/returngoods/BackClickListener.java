/*
 * Closes the return-order detail screen when the confirm dialog's button is pressed, reaching the
 * activity through the handler it holds.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class BackClickListener implements ConfirmDialog.ConfirmDialogListener{
    final DetailMessageHandler handler ;

    BackClickListener(DetailMessageHandler detailMessageHandler) {
        handler = detailMessageHandler ;
    }

    @Override
    public void onClick(View v) {
        handler.activity.back();
    }
}
