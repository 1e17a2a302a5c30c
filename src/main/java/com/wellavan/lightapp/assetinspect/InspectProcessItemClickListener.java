/*
 * Stores the tapped process on the activity as selectedProcess and then opens its form.
 */
package com.wellavan.lightapp.assetinspect;

import android.view.View;
import android.widget.AdapterView;

class InspectProcessItemClickListener implements AdapterView.OnItemClickListener {

    final InspectProcessActivity activity;

    InspectProcessItemClickListener(InspectProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Header rows shift list positions, so with one header, position 1 selects processes index
        // 0.
        activity.selectedProcess = activity.processes.get(position
                - activity.listView.getHeaderViewsCount());

        activity.startProcessForm();
    }

}
