/*
 * Handles sync callbacks for the customer-service chat: completion hides the message list behind
 * an offline hint, while any status value reshows the list and reloads messages.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.loader.SyncCallback;

class CustomServiceCallback implements SyncCallback {

    final CustomServiceChatActivity activity;

    CustomServiceCallback(CustomServiceChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncComplete() {
        activity.messageListView.setVisibility(View.GONE);
        activity.showHint(activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onSyncStatus(int status) {
        activity.messageListView.setVisibility(View.VISIBLE);
        activity.resetSyncState();
        // Set before reloadMessages runs, so that call already sees the flag.
        activity.reloadPending = true;
        activity.reloadMessages();
    }

}
