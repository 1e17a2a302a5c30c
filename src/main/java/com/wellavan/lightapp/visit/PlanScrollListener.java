/*
 * Turns an adapter position into a child index of the drag list. It then scrolls the list, over
 * 500 ms, by the part of that row still hidden below the visible area.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Rect;
import android.view.View;

import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;

/**
 * 滚动定位监听器
 * 点击列表项后若该项未完全显示则向下滚动使其完整可见
 */
class PlanScrollListener implements SeniorVisitPlanAdapter.OnPositionClickListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanScrollListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        int index;
        // getChildAt indexes only visible rows. When the last visible position is at least the
        // child count, the index is counted back from the last child; for example, 8 children,
        // last visible 12 and position 10 give 7 - 2 = 5. Otherwise the position is used as is.
        if(activity.dragListView.getLastVisiblePosition() >= activity.dragListView.getChildCount()) {
            index = (activity.dragListView.getChildCount() - 1) - (activity.dragListView.getLastVisiblePosition() - position);
        }
        else {
            index = position;
        }
        View child = activity.dragListView.getChildAt(index);
        if(child != null) {
            Rect scrollBounds = new Rect();
            child.getLocalVisibleRect(scrollBounds);
            // getLocalVisibleRect gives the visible part in the child's own coordinates, so height
            // minus its bottom is the hidden amount, e.g. 120 - 80 = 40 pixels. A fully visible
            // row gives 0 and no scroll; a null child is skipped.
            int maxScroll = child.getHeight() - scrollBounds.bottom;
            if(maxScroll > 0){
                activity.dragListView.smoothScrollBy(maxScroll, 500);
            }
        }
    }
}
