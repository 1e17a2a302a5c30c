/*
 * Handles clicks in the termination confirm dialog. A click on button3 dismisses the dialog stored
 * in CustomerLoader.terminationDialog, which TerminationSelectListener sets before showing it;
 * other view ids are ignored.
 */
package com.wellavan.lightapp.kehu.customer;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class TerminationDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final TerminationSelectListener parent;

    TerminationDialogClickListener(TerminationSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button3:
                CustomerLoader.terminationDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
