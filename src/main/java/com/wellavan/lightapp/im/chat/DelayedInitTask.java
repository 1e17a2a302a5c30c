package com.wellavan.lightapp.im.chat;

import com.welmerex.gaea.client.event.EventCenter;

/**
 * Runs a moment after the list starts: asks the fragment for all its local rows (customer
 * service, notices, assistant, to-do, team) the same way other screens ask for a refresh.
 */
class DelayedInitTask implements Runnable {
    final ChatListFragment fragment;

    DelayedInitTask(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventCenter.getInstance().postEvent("reinit_activity", "REFRESH_ALL", ChatListFragment.class);
    }
}
