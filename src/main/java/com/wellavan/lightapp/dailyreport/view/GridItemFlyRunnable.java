/*
 * Flies a snapshot image from the given window location to the last visible cell of the channel
 * grid through the owner's animateToOther. It then records position as the selected position in
 * the other adapter.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.util.Log;
import android.widget.ImageView;

class GridItemFlyRunnable implements Runnable {
    final DailyReportHomeView owner;
    final ImageView view;
    final int[] location;
    final int position;

    GridItemFlyRunnable(final DailyReportHomeView owner, final ImageView view, final int[] location, final int position) {
        this.owner = owner;
        this.view = view;
        this.location = location;
        this.position = position;
    }

    public void run() {
        try {
            int[] endLocation = new int[2];
            // Subtracting the first visible position from the last one turns an adapter position
            // into a child index. With cells 3 to 8 visible, child 5 is the target.
            owner.channelGridView.getChildAt(owner.channelGridView.getLastVisiblePosition() - owner.channelGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
            owner.animateToOther(view, location, endLocation, owner.otherGridView, false);
            owner.otherAdapter.setSelectedPosition(position);
        } catch (Exception e) {
            Log.w("GridItemFlyRunnable", "Item fly animation failed", e);
            // The selected position is still recorded when the animation fails, so the selection
            // is kept either way.
            owner.otherAdapter.setSelectedPosition(position);
        }
    }
}
