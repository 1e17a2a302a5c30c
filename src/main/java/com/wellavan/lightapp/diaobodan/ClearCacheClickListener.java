/*
 * Confirm-dialog listener for the add screen that deletes the product cache under the activity's
 * cacheKey when button2 is pressed. For any button, it then redraws the cart and updates the
 * submit button.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class ClearCacheClickListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDBDActivity activity;

    ClearCacheClickListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button2: {
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                break;
            }
        }

        // Runs after any button, not only button2, so the screen always reflects the current
        // cache.
        activity.refreshCartView();
        activity.updateSubmitButton();
    }
}
