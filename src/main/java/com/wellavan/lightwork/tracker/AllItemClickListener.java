/*
 * Opens the detail map for a tapped row of the activity's list, passing the raw adapter position
 * to openDetailMap with no header offset applied.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

class AllItemClickListener implements AdapterView.OnItemClickListener {
    final TrackerAllActivity activity;

    AllItemClickListener(TrackerAllActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.openDetailMap(i);
    }
}
