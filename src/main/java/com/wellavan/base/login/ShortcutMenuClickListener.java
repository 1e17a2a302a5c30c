/*
 * Opens a shortcut menu according to its children. A menu with no children opens directly. A menu
 * with exactly one childless child opens that child. A menu with several children opens
 * LoginSubMenuActivity, with the menu passed as "menuone".
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;

/**
 * 快捷菜单点击监听器
 *
 */
class ShortcutMenuClickListener implements View.OnClickListener {

    private final LoginShortcutActivity.ShortcutAdapter holder;
    private final MenuItem menu;

    ShortcutMenuClickListener(LoginShortcutActivity.ShortcutAdapter holder, MenuItem menu){
        this.holder = holder;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (this.menu.children.size() > 0) {
            // A single child that has children of its own is not opened, so the click does
            // nothing.
            if (this.menu.children.size() == 1) {
                // 只有一个子菜单且其下没有子菜单时直接打开
                if (this.menu.children.get(0).children.size() == 0) {
                    LoginUtils.openMenuItem(this.menu.children.get(0),
                            holder.context);
                }
            } else {

                Intent intent = new Intent(holder.activity,
                        LoginSubMenuActivity.class);
                // The MenuItem travels as an intent extra, so it has to stay Serializable or
                // Parcelable.
                intent.putExtra("menuone", this.menu);
                holder.activity.startActivity(intent);
                holder.activity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        } else {
            LoginUtils.openMenuItem(this.menu, holder.context);
        }


    }
}
