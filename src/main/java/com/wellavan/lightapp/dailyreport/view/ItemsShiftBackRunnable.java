/*
 * Moves the other grid's items after startIndex back by one cell. Working down from the last
 * index, each child is snapshotted, and the snapshot flies from its label's window position to the
 * previous child's position through animateToChannel.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ItemsShiftBackRunnable implements Runnable {
    final DailyReportHomeView owner;
    final int startIndex;

    ItemsShiftBackRunnable(final DailyReportHomeView owner, final int startIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
    }

    public void run() {
        try {
            // The range runs from the adapter count minus 1 down to startIndex + 1, and these
            // indexes are used directly as child indexes. With count 5 and startIndex 1, children
            // 4, 3 and 2 move to the places of 3, 2 and 1. Any exception ends the pass.
            for (int i = owner.otherAdapter.getCount() - 1; i > startIndex; i--) {
                View view = owner.otherGridView.getChildAt(i);
                ImageView deleteImage = owner.snapshotView(view);
                TextView deleteItem = (TextView) view.findViewById(R.id.chanel_item_text);
                int[] deleteLoc = new int[2];
                deleteItem.getLocationInWindow(deleteLoc);

                int[] endLocation = new int[2];
                if (i - 1 >= startIndex) {
                    owner.otherGridView.getChildAt(i - 1).getLocationInWindow(endLocation);
                    owner.animateToChannel(deleteImage, deleteLoc, endLocation, owner.channelGridView, true);
                }
            }
        } catch (Exception e) {
        }
    }
}
