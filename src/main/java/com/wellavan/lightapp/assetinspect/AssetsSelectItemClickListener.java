/*
 * Returns the tapped asset to the screen that asked for it. It posts a ResultEvent tagged with the
 * activity's returnTo and carrying the item from the static selectedAssets list through
 * EventCenter, then finishes the selection screen.
 */
package com.wellavan.lightapp.assetinspect;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

class AssetsSelectItemClickListener implements AdapterView.OnItemClickListener {

    final AssetsSelectActivity activity;

    AssetsSelectItemClickListener(AssetsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ResultEvent event = new ResultEvent();
        event.tag = activity.returnTo;
        // position indexes selectedAssets directly, so that list must match the adapter's order
        // and the list must have no header rows.
        event.data = AssetsSelectActivity.selectedAssets.get(position);

        EventCenter.getInstance().notifyObservers(event);

        activity.finish();
    }

}
