package com.wellavan.lightapp.dailyreport.view;

import android.widget.ImageView;

/**
 * Posted after layout so the first visible child of the other grid exists; flies the snapshot
 * there and marks the source position in the user adapter.
 */
class ListItemFlyRunnable implements Runnable {
    final DailyReportHomeView owner;
    final ImageView view;
    final int[] location;
    final int position;

    ListItemFlyRunnable(final DailyReportHomeView owner, final ImageView view, final int[] location, final int position) {
        this.owner = owner;
        this.view = view;
        this.location = location;
        this.position = position;
    }

    public void run() {
        try {
            int[] endLocation = new int[2];
            // Targets the first visible child of the other grid (child index 0), or the grid
            // itself when it has no children; failures are swallowed.
            android.view.View target = owner.otherGridView.getChildAt(0);
            if (target == null) {
                target = owner.otherGridView;
            }
            target.getLocationInWindow(endLocation);
            owner.animateToOther(view, location, endLocation, owner.channelGridView, false);
            owner.userAdapter.setSelectedPositionOnUI(position);
        } catch (Exception e) {
        }
    }
}
