/*
 * Handles the trial dialog on LoginHomeActivity. button1 first switches to the company tab, then
 * every click closes trialDialog and re-enables loginButton.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 试用弹窗按钮事件处理类
 * 关闭弹窗并恢复登录按钮
 * @ClassName: HomeConfirmDialogClickListener
 */
class HomeConfirmDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    LoginHomeActivity activity;

    HomeConfirmDialogClickListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.button1: {
            activity.selectCompanyTab();
            break;
        }
        default:
            break;
        }

        // Runs after the switch for any button id, so each click through this listener re-enables
        // the login button.
        activity.trialDialog.dismiss();
        activity.loginButton.setEnabled(true);
    }
}
