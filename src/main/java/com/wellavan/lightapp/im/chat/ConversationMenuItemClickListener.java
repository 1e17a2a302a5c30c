package com.wellavan.lightapp.im.chat;

import com.wellavan.lightapp.im.utils.ImSettings;

import io.rong.imkit.model.UIConversation;

import swipemenulistview.SwipeMenu;
import swipemenulistview.SwipeMenuListView;

/**
 * The swipe actions of a row: item 0 pins or unpins, item 1 deletes (the notice row has its
 * delete item disabled by ConversationMenuRefresher).
 */
class ConversationMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ChatListFragment fragment;

    ConversationMenuItemClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        UIConversation conversation = fragment.adapter.getItem(position);
        switch (index) {
        case 0:
            boolean pinned = conversation.isTop()
                    || ImSettings.getInstance(fragment.getContext()).isPinnedChat(conversation.getConversationTargetId());
            if (pinned) {
                fragment.unpinConversation(position);
            } else {
                fragment.pinConversation(position);
            }
            break;
        case 1:
            if (menu.getMenuItem(1).enabled) {
                fragment.deleteConversation(conversation);
            }
            break;
        default:
            break;
        }
        return false;
    }
}
