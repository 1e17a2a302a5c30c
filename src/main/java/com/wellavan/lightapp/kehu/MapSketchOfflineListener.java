/*
 * Progress callback for the offline customer download on the map sketch screen. It shows a
 * progress dialog while loading and reloads the first page when loading ends, whatever the result
 * code.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class MapSketchOfflineListener implements CustomerLoader.LoadCallback {
    final CustomerMapSketchActivity activity;

    MapSketchOfflineListener(CustomerMapSketchActivity customerMapSketchActivity) {
        this.activity = customerMapSketchActivity;
    }

    @Override
    public void onLoadStart() {
        this.activity.showProgressDialog(this.activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onLoadFinished(int result) {
        this.activity.reloadFirstPage();
    }
}
