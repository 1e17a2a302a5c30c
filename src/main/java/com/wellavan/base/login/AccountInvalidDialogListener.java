/*
 * Handles clicks on a confirm dialog held by MainTabActivity. Only button3 acts: it closes the
 * activity's alertDialog and then deletes the cache, and any other button id is ignored.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 清除缓存对话框点击监听器
 *
 */
class AccountInvalidDialogListener implements ConfirmDialog.ConfirmDialogListener{

    final MainTabActivity activity;

    AccountInvalidDialogListener(MainTabActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:// 清除缓存确认
                activity.alertDialog.dismiss();
                activity.deleteCache();
                break;
            default:
                break;
        }
    }
};
