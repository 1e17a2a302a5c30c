/*
 * Opens the FAQ page through ActivityNavigator on every click, starting it from the shortcut
 * activity.
 */
package com.wellavan.base.login;

import android.view.View;

import com.wellavan.base.login.fragment.ActivityNavigator;

/**
 * 启动常见问题 跳转界面
 *
 */
class ShortcutClickListener implements View.OnClickListener{

    final LoginShortcutActivity activity;

    ShortcutClickListener(LoginShortcutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startFaqPage(activity);
    }
}
