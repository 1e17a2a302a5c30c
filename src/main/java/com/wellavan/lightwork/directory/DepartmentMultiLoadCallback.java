/*
 * Bridges CustomerLoader progress to the multi-select activity. When loading starts, it shows a
 * progress dialog with the offline-download hint. When loading finishes, it closes the
 * pull-to-refresh state, dismisses the dialog and rebuilds the list.
 */
package com.wellavan.lightwork.directory;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DepartmentMultiLoadCallback implements CustomerLoader.LoadCallback {

    final DirectorySelectMultiModeActivity activity;

    DepartmentMultiLoadCallback(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onLoadFinished(int err) {
        activity.listView.onRefreshComplete("");
        activity.dismissProgressDialog();
        activity.refreshList(true);
    }
}
