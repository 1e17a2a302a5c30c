/*
 * Confirm-dialog listener for the add screen: button1 deletes the cached products stored under the
 * activity's cacheKey and reopens the out-warehouse picker. Whatever button was pressed, the cart
 * view and submit button are refreshed afterwards.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class ClearAndResetClickListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDBDActivity activity;

    ClearAndResetClickListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1: {
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                activity.outWarehouseView.openSelectActivity();
                break;
            }
        }

        // Runs for every button, so the cart and submit state match the cache whether or not it
        // was just cleared.
        activity.refreshCartView();
        activity.updateSubmitButton();
    }
}
