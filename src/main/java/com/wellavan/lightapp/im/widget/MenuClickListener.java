/*
 * Relays clicks on a menu's root view to that menu's clickListener, read fresh on each click; a
 * null listener makes the click a no-op.
 */
package com.wellavan.lightapp.im.widget;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final ConversationMenu menu;

    MenuClickListener(ConversationMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if(menu.clickListener != null){
            menu.clickListener.onClick(v);
        }
    }
}
