/*
 * Switches the search activity between its result view and its no-data view when toggled, hiding
 * the department tips view in both cases.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.wellavan.lightwork.tracker.callback.OnToggleListener;

class TrackerSearchVisibilityListener implements OnToggleListener {
    final TrackerSearchActivity activity;

    TrackerSearchVisibilityListener(TrackerSearchActivity activity) {
        this.activity = activity;
    }

    @Override // com.wellavan.lightwork.tracker.callback.OnToggleListener
    public void onToggle(boolean z) {
        // A false toggle, or a pending empty-query flag, shows the results and clears the flag.
        // The flag therefore suppresses the no-data view for one toggle only.
        if (!z || this.activity.isEmptyQuery) {
            this.activity.haveDataView.setVisibility(View.VISIBLE);
            this.activity.noDataView.setVisibility(View.GONE);
            this.activity.deptTipsView.setVisibility(View.GONE);
            this.activity.isEmptyQuery = false;
            return;
        }
        this.activity.haveDataView.setVisibility(View.GONE);
        this.activity.noDataView.setVisibility(View.VISIBLE);
        this.activity.deptTipsView.setVisibility(View.GONE);
    }
}
