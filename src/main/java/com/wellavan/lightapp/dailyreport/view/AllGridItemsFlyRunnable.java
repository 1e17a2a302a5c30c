/*
 * Animates every child of the owner's other grid one cell forward. Each child is snapshotted, and
 * the snapshot flies from the window position of its label to the position of the next child
 * through the owner's animateToChannel. Any exception ends the pass with no further effect.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class AllGridItemsFlyRunnable implements Runnable {
    final DailyReportHomeView owner;

    AllGridItemsFlyRunnable(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            for (int i = 0; i < owner.otherGridView.getChildCount(); i++) {
                View view = owner.otherGridView.getChildAt(i);
                ImageView deleteImage = owner.snapshotView(view);
                TextView deleteItem = (TextView) view.findViewById(R.id.chanel_item_text);
                int[] deleteLoc = new int[2];
                deleteItem.getLocationInWindow(deleteLoc);

                int[] endLocation = new int[2];
                // The last child has no successor, so it gets no animation. With 3 children, only
                // children 0 and 1 move, to the places of children 1 and 2.
                if (i + 1 < owner.otherGridView.getChildCount()) {
                    owner.otherGridView.getChildAt(i + 1).getLocationInWindow(endLocation);
                    owner.animateToChannel(deleteImage, deleteLoc, endLocation, owner.channelGridView, true);
                }
            }
        } catch (Exception e) {
        }
    }
};
