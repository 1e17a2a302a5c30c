/*
 * Sends the tapped search result back through EventCenter as a ResultEvent tagged with returnTo,
 * then asks the search activity to close the selection pages.
 */
package com.wellavan.lightapp.assetinspect;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

class AssetsSelectSearchItemClickListener implements AdapterView.OnItemClickListener {

    final AssetsSelectSearchActivity activity;

    AssetsSelectSearchItemClickListener(AssetsSelectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ResultEvent event = new ResultEvent();
        event.tag = activity.returnTo;
        // position indexes filteredAssets directly, so that list must be the one the adapter
        // currently shows.
        event.data = activity.filteredAssets.get(position);

        EventCenter.getInstance().notifyObservers(event);

        activity.closeSelectPages();
    }

}
