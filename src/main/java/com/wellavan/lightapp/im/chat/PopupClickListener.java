package com.wellavan.lightapp.im.chat;

import android.view.View;

/**
 * A tap on the long-press menu's background closes the menu.
 */
class PopupClickListener implements View.OnClickListener {
    final ConversationFragment2 fragment;

    PopupClickListener(ConversationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
