/*
 * Listener for the animation of a moving item. While the animation runs, the owner's editing flag
 * is true, and when it ends the animated child is removed from its parent. Unless pendingFlag is
 * set, the end also completes the move. When gridView is a ChanelGridView, the other adapter gets
 * setHideLast(true) and a redraw and the user adapter drops its selected item; otherwise the two
 * roles are swapped. In both cases the other grid gives way to noAddText once it is empty, and
 * editing is cleared.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

class GridToListAnimationListener implements Animation.AnimationListener {
    final DailyReportHomeView owner;
    final ViewGroup parent;
    final View child;
    final boolean pendingFlag;
    final GridView gridView;

    GridToListAnimationListener(final DailyReportHomeView owner, final ViewGroup parent, final View child, final boolean pendingFlag, final GridView gridView) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
        this.pendingFlag = pendingFlag;
        this.gridView = gridView;
    }

    public void onAnimationEnd(Animation animation) {
        // The child is removed in every case, including when pendingFlag is set, so it never stays
        // in the parent after the animation.
        parent.removeView(child);

        // With pendingFlag set, the adapters are not touched and editing is left true here.
        if (!pendingFlag) {
            if (gridView instanceof ChanelGridView) {
                owner.otherAdapter.setHideLast(true);
                owner.otherAdapter.notifyDataSetChanged();
                owner.userAdapter.removeSelected();

                // Both branches check otherAdapter, because the other grid is the one paired with
                // the noAddText placeholder.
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

                if (owner.otherAdapter.getCount() == 0) {
                    owner.otherGridView.setVisibility(View.GONE);
                    owner.noAddText.setVisibility(View.VISIBLE);
                } else {
                    owner.otherGridView.setVisibility(View.VISIBLE);
                    owner.noAddText.setVisibility(View.GONE);
                }
            }
            owner.editing = false;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // editing is true from the start of the animation until a non-pending end clears it.
        owner.editing = true;
    }
}
