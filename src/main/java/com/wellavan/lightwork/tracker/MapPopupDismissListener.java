/*
 * When the history popup on TrackerMapActivity is dismissed, this collapses the expanded state: it
 * clears historyExpanded, rotates the arrow back and marks the popup hidden.
 */
package com.wellavan.lightwork.tracker;

import android.widget.PopupWindow;

class MapPopupDismissListener implements PopupWindow.OnDismissListener {
    final TrackerMapActivity activity;

    MapPopupDismissListener(TrackerMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Because of this flag check, a dismiss that happens while the popup is already collapsed
        // changes nothing.
        if(activity.historyExpanded) {
            activity.historyExpanded = false;
            activity.rotateArrow(false);
            activity.setPopupVisible(false);
        }
    }
}
