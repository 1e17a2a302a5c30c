/*
 * Handles clicks in a confirm dialog. A click on the view with id button3 dismisses the owner's
 * shared dialog, and clicks on any other id are ignored.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

// Click listener for ConfirmDialog
class AddDeliveryAddrClickListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDeliveryAddrView owner;

    AddDeliveryAddrClickListener(AddDeliveryAddrView owner) {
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
