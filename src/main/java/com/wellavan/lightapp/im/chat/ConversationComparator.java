package com.wellavan.lightapp.im.chat;

import java.util.Comparator;

import io.rong.imkit.model.UIConversation;

/**
 * Pinned rows first, then the newest first: a row's time is its draft's time when it has one,
 * else the time of its latest message.
 */
class ConversationComparator implements Comparator<UIConversation> {
    final ChatListFragment fragment;

    ConversationComparator(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(UIConversation lhs, UIConversation rhs) {
        if (lhs.isTop() != rhs.isTop()) {
            return lhs.isTop() ? -1 : 1;
        }
        long l = lhs.getUIConversationTime();
        long r = rhs.getUIConversationTime();
        return l == r ? 0 : (l > r ? -1 : 1);
    }
}
