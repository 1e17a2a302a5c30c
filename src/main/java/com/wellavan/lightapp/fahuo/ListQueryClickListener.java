/*
 * Runs the list query when its view is clicked, passing the activity's current search parameters
 * to loadList and leaving pageIndex unchanged.
 */
package com.wellavan.lightapp.fahuo;

import android.view.View;

class ListQueryClickListener implements View.OnClickListener {

    final FaHuoDanListActivity activity;

    ListQueryClickListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadList(activity.searchParams);
    }
}
