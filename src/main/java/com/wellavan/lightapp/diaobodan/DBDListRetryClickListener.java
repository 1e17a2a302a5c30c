/*
 * A retry tap reloads with the current query parameters and leaves pageIndex unchanged.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

class DBDListRetryClickListener implements View.OnClickListener {
    private final DBDListActivity activity;

    DBDListRetryClickListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadList(activity.queryParams);
    }
}
