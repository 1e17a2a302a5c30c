/*
 * Runs once DelayedRefreshRunnable's delay has passed. It updates the activity's unread label,
 * then posts a "reinit_activity" event carrying "REFRESH_ALL" with ChatListFragment as its target
 * class.
 */
package com.wellavan.base.login;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.im.chat.ChatListFragment;

class RefreshRunnable implements Runnable{

    final DelayedRefreshRunnable parent;
    RefreshRunnable(DelayedRefreshRunnable parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.updateUnreadLabel();
        EventCenter.getInstance().postEvent("reinit_activity",
                "REFRESH_ALL",
                ChatListFragment
                        .class);
    }
}
