/*
 * Button handler for the code "3" dialog from KaoQinHandler.handleSubmitResult: button3 dismisses
 * activity.dialog and then calls finishWithResult; other view ids do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ReceiptFinishDialogListener
implements ConfirmDialog.ConfirmDialogListener {
    final KaoQinHandler handler;

    ReceiptFinishDialogListener(KaoQinHandler kaoQinHandler) {
        handler = kaoQinHandler;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.button3: {
            handler.activity.dialog.dismiss();
            handler.activity.finishWithResult();
            break;
        }
        }
    }
}
