/*
 * Handles clicks in the radio view's confirm dialog. Only a click on the view with id button3
 * dismisses the owner's dialog, and every other id is ignored.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

// Click listener for ConfirmDialog
class RadioTextDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final RadioTextView_vertical owner;

    RadioTextDialogClickListener(RadioTextView_vertical owner) {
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
