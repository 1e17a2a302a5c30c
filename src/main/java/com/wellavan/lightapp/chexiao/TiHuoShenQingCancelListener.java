/*
 * Confirms leaving TiHuoShenQingActivity. On button1 the cached products and customer under
 * cacheKey are deleted and the activity finishes. Any other button does nothing here, so the cache
 * and screen stay untouched.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class TiHuoShenQingCancelListener implements ConfirmDialog.ConfirmDialogListener {

    private final TiHuoShenQingActivity activity;

    TiHuoShenQingCancelListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);

                activity.finish();
                break;
        }
    }

}
