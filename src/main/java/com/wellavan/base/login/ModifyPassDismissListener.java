/*
 * Every button on the password change dialog dismisses the dialog and then finishes
 * LoginModifyPassActivity, whatever the clicked view's id. The dialog is closed before finishing
 * so its window does not outlive the activity.
 */
package com.wellavan.base.login;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * 修改密码对话框点击监听器，关闭对话框并结束页面
 *
 */
class ModifyPassDismissListener implements ConfirmDialog.ConfirmDialogListener{

    final LoginModifyPassActivity.ModifyPassHandler listener;
    final LoginModifyPassActivity activity;

    ModifyPassDismissListener(LoginModifyPassActivity.ModifyPassHandler listener,
                              LoginModifyPassActivity activity){
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
