/*
 * Passes focus changes of the personal code field to selfCodeEdit.setInputFocused: true when focus
 * arrives and false when it leaves, so the widget's state follows the system focus.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 个人代码一栏焦点变化监听器
 * @ClassName: HomeThirdInputFocusListener
 */
class HomeThirdInputFocusListener implements View.OnFocusChangeListener {
    
    LoginHomeActivity activity;

    HomeThirdInputFocusListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.selfCodeEdit.setInputFocused(true);
        } else {
            activity.selfCodeEdit.setInputFocused(false);
        }
    }

}
