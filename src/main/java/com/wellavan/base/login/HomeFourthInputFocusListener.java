/*
 * Passes focus changes of the personal account password field to
 * phonePasswordEdit.setPasswordFocused: true on gaining focus and false on losing it, so the
 * widget's state follows the system focus.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 个人帐号密码一栏焦点变化监听器
 * @ClassName: HomeFourthInputFocusListener
 */
class HomeFourthInputFocusListener implements View.OnFocusChangeListener {
    
    LoginHomeActivity activity;

    HomeFourthInputFocusListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.phonePasswordEdit.setPasswordFocused(true);
        } else {
            activity.phonePasswordEdit.setPasswordFocused(false);
        }

    }

}
