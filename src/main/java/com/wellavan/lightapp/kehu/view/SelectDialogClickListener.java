/*
 * Handles clicks in the selector's confirm dialog. A click on the view with id button3 dismisses
 * the owner's dialog, and any other id does nothing.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SelectDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final SelectView_vertical owner;

    SelectDialogClickListener(SelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                owner.dialog.dismiss();
                break;
        }
    }
}
