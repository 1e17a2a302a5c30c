/*
 * Opens the map for the search result that was tapped in the activity's list.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final TrackerSearchActivity activity;

    SearchItemClickListener(TrackerSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: tapping the first row under the header gives position 1, which reads adapter item
     * 0.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // position is shifted by one for the list header
        this.activity.openMapFor(this.activity.adapter.getItemAt(i - 1));
    }
}
