package com.wellavan.lightapp.im.chat;

import android.view.View;

/**
 * A tap on the long-press menu's background closes the menu.
 */
class PopupClickListener implements View.OnClickListener {
    final ChatListFragment fragment;

    PopupClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
