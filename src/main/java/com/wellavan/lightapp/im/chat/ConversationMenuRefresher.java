/*
 * Adjusts a row's swipe menu for that row: item 0 gets the place-top or cancel-top label, and item
 * 1, the delete item, is enabled or disabled. For xiaomishu, daiban, tongzhi and kefu rows the pin
 * state comes from the ImSettings pinned set, and the tongzhi row cannot be deleted. Every other
 * row uses its own isTop flag.
 */
package com.wellavan.lightapp.im.chat;

import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.utils.ImSettings;

import io.rong.imkit.model.UIConversation;

import swipemenulistview.OnMenuRefreshListener;
import swipemenulistview.SwipeMenu;

class ConversationMenuRefresher implements OnMenuRefreshListener{
    final ChatListFragment fragment;

    ConversationMenuRefresher(ChatListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void refresh(SwipeMenu menu, int position) {
        UIConversation conversation = (UIConversation) fragment.adapter.getItem(position);
        // The item indexes follow the order in which ConversationSwipeMenuCreator adds them: pin
        // first, delete second.
        if (conversation.getConversationTargetId().equals("xiaomishu_chatid") ||
                conversation.getConversationTargetId().equals("daibanrenwu_chatid") ||
                conversation.getConversationTargetId().equals("tongzhigonggao_chatid") ||
                conversation.getConversationTargetId().equals("kefuchannelimid_543448")) {
            if (ImSettings.getInstance(fragment.getContext()).isPinnedChat(conversation.getConversationTargetId())) {
                menu.getMenuItem(0).title = ImStrings.cancelPlaceTopLabel;
            } else {
                menu.getMenuItem(0).title = ImStrings.placeTopLabel;
            }
            if (conversation.getConversationTargetId().equals("tongzhigonggao_chatid")) {
                menu.getMenuItem(1).enabled = false;
            } else {
                menu.getMenuItem(1).enabled = true;
            }
        } else {
            menu.getMenuItem(1).enabled = true;
            if (conversation.isTop()) {
                menu.getMenuItem(0).title = ImStrings.cancelPlaceTopLabel;
            } else {
                menu.getMenuItem(0).title = ImStrings.placeTopLabel;
            }
        }
        // Only the pin item is refreshed; the delete item's enabled flag is set without a refresh
        // call.
        menu.getMenuItem(0).refresh();
    }
}
