/*
 * Scrolls the plan list so that a tapped row is fully visible at its bottom edge.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Rect;
import android.view.View;

import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

class VisitManagerScrollListener implements VisitPlanAdapter.PositionClickListener
{
    
    final VisitManagerActivity activity;
    
    VisitManagerScrollListener(VisitManagerActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(int p)
    {
        // p is an adapter position. Subtracting the first visible position gives the child index;
        // rows that are off screen give null and are skipped.
        View item = activity.listView.getChildAt(p - activity.listView.getFirstVisiblePosition());
        if (item != null)
        {
            Rect r = new Rect();
            item.getLocalVisibleRect(r);
            // down is the hidden height below the visible part; for example, a row of height 200
            // with visible bottom 150 scrolls 50 px over 500 ms.
            int down = item.getHeight() - r.bottom;
            if (down > 0)
            {
                activity.listView.smoothScrollBy(down, 500);
            }
        }
    }
}
