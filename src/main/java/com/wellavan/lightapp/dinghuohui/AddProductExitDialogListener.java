/*
 * Handles the buttons of the activity's back dialog. Button1 just closes the dialog, and button2
 * finishes the activity and leaves the caches as they are. Button4 closes the dialog, clears the
 * product and customer caches for the cache key, then calls back().
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class AddProductExitDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductExitDialogListener(AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.backDialog.dismiss();
            break;
        case R.id.button2:
            activity.finish();
            break;
        case R.id.button4:
            activity.backDialog.dismiss();
        	// Unlike button2, this path removes both caches under the key before leaving, so
        	// nothing stored for this key remains.
        	JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
        	JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
        	activity.back();
            break;

        default:
            break;
        }
	}

}
