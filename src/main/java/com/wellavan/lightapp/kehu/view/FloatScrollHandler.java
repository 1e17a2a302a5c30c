/*
 * Polls the owner's scroll position. While it keeps changing, each reading is stored and a new
 * message is posted 5 ms later, and every reading goes to the scroll listener.
 */
package com.wellavan.lightapp.kehu.view;

import android.os.Handler;
import android.os.Message;

// Handler to process scroll
class FloatScrollHandler extends Handler {
    final FloatScrollView owner;

    FloatScrollHandler(FloatScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollyNew = owner.getScrollY();

        // Once two readings match, no new message is posted and the polling stops.
        if (owner.scrollY != scrollyNew) {
            owner.scrollY = scrollyNew;
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(), 5);
        }

        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollPosition(scrollyNew);
        }
    }
}
