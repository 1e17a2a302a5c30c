/*
 * Opens the map for the tapped row of the status detail list, using the click position directly as
 * the index into the adapter's item list. The index is not shifted, so it matches the adapter
 * items only while the list has no header row.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

class StatusDetailItemClickListener implements AdapterView.OnItemClickListener {
    final TrackerStatusDetailActivity activity;

    StatusDetailItemClickListener(TrackerStatusDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.openMap((TrackerLocation) this.activity.adapter.getItems().get(i));
    }
}
