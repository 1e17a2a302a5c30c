/*
 * Passes focus changes of the phone number field to phoneEdit.setInputFocused: true when focus
 * arrives and false when it leaves, so the widget's state follows the system focus.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 手机号一栏焦点变化监听器
 * @ClassName: HomeFirstInputFocusListener
 */
class HomeFirstInputFocusListener implements View.OnFocusChangeListener {

    LoginHomeActivity activity;

    HomeFirstInputFocusListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneEdit.setInputFocused(true);
        } else {
            activity.phoneEdit.setInputFocused(false);
        }
    }

}
