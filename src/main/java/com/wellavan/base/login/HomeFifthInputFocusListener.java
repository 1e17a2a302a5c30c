/*
 * Passes focus changes of the company password field to companyPasswordEdit.setPasswordFocused:
 * true when focus arrives and false when it leaves, so the widget's focused state follows the
 * system focus.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 公司帐号密码一栏焦点变化监听器
 * @ClassName: HomeFifthInputFocusListener
 */
class HomeFifthInputFocusListener implements View.OnFocusChangeListener {

    LoginHomeActivity activity;

    HomeFifthInputFocusListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.companyPasswordEdit.setPasswordFocused(true);
        } else {
            activity.companyPasswordEdit.setPasswordFocused(false);
        }
    }

}
