/*
 * Button handler for the code "2" dialog built in KaoQinHandler.handleSubmitResult: button3 only
 * dismisses activity.dialog, reached through the handler, and the screen stays open.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ReceiptCloseDialogListener 
implements ConfirmDialog.ConfirmDialogListener {
    final KaoQinHandler handler;

    ReceiptCloseDialogListener(KaoQinHandler kaoQinHandler) {
        handler = kaoQinHandler;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.button3:
            handler.activity.dialog.dismiss();
            break;
        }
    }
}
