/*
 * Handles the tip dialog on LoginHomeActivity. Only button3 reacts, by closing tipDialog and
 * re-enabling loginButton. A click on any other id leaves both the dialog and the button
 * unchanged.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 提示弹窗确定按钮事件处理类
 * 关闭弹窗并恢复登录按钮
 * @ClassName: HomeOkDialogClickListener
 */
class HomeOkDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    LoginHomeActivity activity;

    HomeOkDialogClickListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button3: {
            activity.tipDialog.dismiss();
            activity.loginButton.setEnabled(true);
            break;
        }
        }
    }

}
