/*
 * Links the single-select directory to the offline data sync: onSyncComplete shows a progress
 * dialog with the download hint, and onSyncStatus ends the pull-to-refresh, hides that dialog and
 * reloads the employees, ignoring the status code.
 */
package com.wellavan.lightwork.directory;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.loader.SyncCallback;

class SingleModeLoadCallback implements SyncCallback {
    final DirectorySelectSingleModeActivity activity;

    SingleModeLoadCallback(DirectorySelectSingleModeActivity directoryselectsinglemodeactivity) {
        activity = directoryselectsinglemodeactivity;
    }

    @Override
    public void onSyncStatus(int statusCode) {
        activity.listView.onRefreshComplete("");
        activity.dismissProgressDialog();
        activity.loadEmployees();
    }

    @Override
    public void onSyncComplete() {
        activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }
}
