/*
 * Handles the buttons of the activity's delete confirmation dialog. button1 deletes
 * activity.cacheItem through JxcCacheManager, then refreshes the cart and submit button on success
 * or shows a failure toast otherwise. button2 only closes the dialog.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 删除按钮事件监听类
 *
 */
class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final JiangQuanDuiHuanActivity activity;

    DeleteConfirmListener(JiangQuanDuiHuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // With no cacheItem selected, button1 just closes the dialog.
                if (activity.cacheItem != null) {
                    boolean success = JxcCacheManager.getInstance(activity.mContext).deletePdCache(activity.cacheItem);
                    if (success) {
                        activity.refreshCartView();
                        activity.refreshSubmitButton();
                    } else {
                        activity.showToast(activity.getString(R.string.delete_failure));
                    }
                }
                // The dialog is dismissed whether the delete succeeded, failed or was skipped.
                activity.deleteDialog.dismiss();
                break;
            case R.id.button2:
                activity.deleteDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
