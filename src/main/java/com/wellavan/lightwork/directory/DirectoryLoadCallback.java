/*
 * Links the directory screen to the offline data sync: onSyncComplete shows a progress dialog with
 * the download hint, and onSyncStatus ends the pull-to-refresh, hides that dialog and reloads the
 * list using the given value.
 */
package com.wellavan.lightwork.directory;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.loader.SyncCallback;

class DirectoryLoadCallback implements SyncCallback {
    final DirectoryActivity activity;

    DirectoryLoadCallback(DirectoryActivity directoryactivity) {
        activity = directoryactivity;
    }

    @Override
    public void onSyncStatus(int position) {
        activity.listView.onRefreshComplete("");
        activity.dismissProgressDialog();
        activity.loadData(position);
    }

    @Override
    public void onSyncComplete() {
        activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }
}
