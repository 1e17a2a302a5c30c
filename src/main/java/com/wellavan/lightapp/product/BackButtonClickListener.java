/*
 * Confirm-dialog listener for leaving the suggestion screen. Pressing the button with id button1
 * finishes the activity; any other button returns without doing anything.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class BackButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    final ProductSelectSugActivity activity;

    BackButtonClickListener(ProductSelectSugActivity productSelectSugActivity) {
        activity = productSelectSugActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                activity.finish();
                return;
            default:
                return;
        }
    }
}
