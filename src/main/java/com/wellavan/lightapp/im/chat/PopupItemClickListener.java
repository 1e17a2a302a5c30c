package com.wellavan.lightapp.im.chat;

import android.view.View;

import com.welmerex.wellavan.client.R;

import io.rong.imkit.model.UIConversation;

/**
 * Rows of the long-press menu: the top row pins or unpins the conversation, the bottom row
 * deletes it; the title row only closes the menu. The row and conversation are read from the
 * menu at click time, because the menu is built once and reused for every long press.
 */
class PopupItemClickListener implements View.OnClickListener {
    final ChatListFragment fragment;
    final boolean isDelete;
    final UIConversation conversation;

    PopupItemClickListener(ChatListFragment fragment, boolean isDelete, UIConversation conversation) {
        this.fragment = fragment;
        this.isDelete = isDelete;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
        int position = fragment.popupMenu.getItemId();
        UIConversation current = fragment.popupMenu.getConversation();
        if (current == null || position < 0 || position >= fragment.adapter.getCount()) {
            return;
        }
        if (v.getId() == R.id.tv1) {
            if (current.isTop()) {
                fragment.unpinConversation(position);
            } else {
                fragment.pinConversation(position);
            }
        } else if (v.getId() == R.id.tv2) {
            fragment.deleteConversation(current);
        }
    }
}
