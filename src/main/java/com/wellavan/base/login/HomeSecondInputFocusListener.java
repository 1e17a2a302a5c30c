/*
 * Passes focus changes of the company code field to companyCodeEdit.setInputFocused: true when
 * focus arrives and false when it leaves, so the widget's state follows the system focus.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 公司代码一栏焦点变化监听器
 * @ClassName: HomeSecondInputFocusListener
 */
class HomeSecondInputFocusListener implements View.OnFocusChangeListener {

    LoginHomeActivity activity;

    HomeSecondInputFocusListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.companyCodeEdit.setInputFocused(true);
        } else {
            activity.companyCodeEdit.setInputFocused(false);
        }

    }

}
