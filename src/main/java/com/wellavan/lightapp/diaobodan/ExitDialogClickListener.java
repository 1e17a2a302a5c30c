/*
 * Listener for the add screen's leave-confirmation dialog. button1 closes the dialog, deletes the
 * product cache under cacheKey and leaves through back(), which discards the draft. button2 only
 * closes the dialog, so the user stays on the screen with the cart intact.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class ExitDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    final AddDBDActivity activity;

    ExitDialogClickListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1: {
                activity.backConfirmDialog.dismiss();
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                activity.back();
                break;
            }
            case R.id.button2: {
                activity.backConfirmDialog.dismiss();
                break;
            }
        }
    }
}
