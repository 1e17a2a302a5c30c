/*
 * Scrolls the search result list so that a tapped item is fully visible when part of it lies below
 * the visible area.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Rect;
import android.view.View;

import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

/**
 * 项目显示事件
 */
class SearchScrollListener implements VisitPlanAdapter.PositionClickListener {
    
    final VisitSearchActivity activity;
    
    SearchScrollListener(VisitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        // getChildAt takes an index among visible children, so the adapter position is shifted by
        // the first visible position; off-screen items give null and are skipped.
        View view = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition());
        if (view != null) {
            Rect localRect = new Rect();
            view.getLocalVisibleRect(localRect);
            // Hidden height is the full height minus the visible bottom: a 200 px item showing 150
            // px scrolls 50 px over 500 ms.
            int scrollHeight = view.getHeight() - localRect.bottom;
            if (scrollHeight > 0) {
                activity.listView.smoothScrollBy(scrollHeight, 500);
            }
        }
    }
}
