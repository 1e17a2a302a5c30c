/*
 * Handles the dialog on TiHuoShenQingActivity about cached pickup data. button1 keeps the cache
 * and rebuilds the cart and submit button from it. button2 deletes the cached customer and product
 * entries under cacheKey without refreshing the screen. pickupLoaded is set true before the
 * switch, for either button.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class TiHuoShenQingButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

    private final TiHuoShenQingActivity activity;

    TiHuoShenQingButtonClickListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickupLoaded = true;
        switch (v.getId()) {
            case R.id.button1:
                activity.refreshCart();
                activity.updateSubmitButton();
                break;
            case R.id.button2:
                JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                break;
        }
    }

}
