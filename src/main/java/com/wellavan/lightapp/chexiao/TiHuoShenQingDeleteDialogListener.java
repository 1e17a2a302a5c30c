/*
 * Backs the cart-item delete dialog on TiHuoShenQingActivity and acts on the product held in
 * selectedProduct. On confirm it asks the cache manager to delete that product. A true result
 * refreshes the cart and submit button, and a false result shows a failure toast instead. Both
 * buttons close the dialog.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class TiHuoShenQingDeleteDialogListener implements ConfirmDialog.ConfirmDialogListener {

    private final TiHuoShenQingActivity activity;

    TiHuoShenQingDeleteDialogListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // With no product selected, the confirm button only closes the dialog.
                if (activity.selectedProduct != null) {
                    if (JxcCacheManager.getInstance(activity.mContext)
                            .deletePdCache(activity.selectedProduct)) {
                        activity.refreshCart();
                        activity.updateSubmitButton();
                    } else {
                        activity.showToast(activity.getString(R.string.delete_failure));
                    }
                }
                activity.deleteDialog.dismiss();
                break;

            case R.id.button2:
                activity.deleteDialog.dismiss();
                break;
        }
    }

}
