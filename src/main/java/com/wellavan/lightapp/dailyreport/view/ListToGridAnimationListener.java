/*
 * Listener for the animation of an item moving from the list to the grid. While it runs, the
 * owner's editing flag is true, and at the end the animated child is removed from its parent.
 * Without pendingFlag, the end also updates the adapters. A ChanelGridView target makes the other
 * adapter call setHideLast(true) and redraw while the user adapter removes its selection; any
 * other grid swaps the two roles. The other grid is then shown or replaced by noAddText depending
 * on its count, and editing is cleared.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

class ListToGridAnimationListener implements Animation.AnimationListener {
    final DailyReportHomeView owner;
    final ViewGroup parent;
    final View child;
    final boolean pendingFlag;
    final GridView gridView;

    ListToGridAnimationListener(final DailyReportHomeView owner, final ViewGroup parent, final View child, final boolean pendingFlag, final GridView gridView) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
        this.pendingFlag = pendingFlag;
        this.gridView = gridView;
    }

    public void onAnimationStart(Animation animation) {
        owner.editing = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Removal happens before the flag check, so the animated child leaves its parent even for
        // a pending move.
        parent.removeView(child);


        // When pendingFlag is true, neither adapter changes and editing remains true after this
        // end.
        if (!pendingFlag) {
            if (gridView instanceof ChanelGridView) {
                owner.otherAdapter.setHideLast(true);
                owner.otherAdapter.notifyDataSetChanged();
                owner.userAdapter.removeSelected();

                if (owner.otherAdapter.getCount() == 0) {
                    owner.otherGridView.setVisibility(View.GONE);
                    owner.noAddText.setVisibility(View.VISIBLE);
                } else {
                    owner.otherGridView.setVisibility(View.VISIBLE);
                    owner.noAddText.setVisibility(View.GONE);
                }
            } else {
                owner.userAdapter.setHideLast(true);
                owner.userAdapter.notifyDataSetChanged();
                owner.otherAdapter.removeSelected();

                // Both branches look at otherAdapter's count, because noAddText stands in only for
                // the other grid.
                if (owner.otherAdapter.getCount() == 0) {
                    owner.otherGridView.setVisibility(View.GONE);
                    owner.noAddText.setVisibility(View.VISIBLE);
                } else {
                    owner.otherGridView.setVisibility(View.VISIBLE);
                    owner.noAddText.setVisibility(View.GONE);
                }
            }
            // This is the only place in this listener where editing returns to false.
            owner.editing = false;
        }
    }


}
