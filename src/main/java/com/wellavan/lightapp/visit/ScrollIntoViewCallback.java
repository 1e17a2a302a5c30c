/*
 * Scrolls the manager list so that a clicked row is fully shown when its lower part is cut off.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Rect;
import android.view.View;

import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;

class ScrollIntoViewCallback implements SeniorVisitPlanAdapter.OnPositionClickListener {

	private final SeniorVisitManagerActivity activity;
	
	ScrollIntoViewCallback(SeniorVisitManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(int position) {
		// getChildAt takes an index among visible children, hence the subtraction; a row that is
		// off screen gives null, and nothing scrolls.
		View line_view_child = activity.listView.getChildAt(position
                - activity.listView.getFirstVisiblePosition());
        if (line_view_child != null) {
            Rect mRect = new Rect();
            line_view_child.getLocalVisibleRect(mRect);
            // scroll by the hidden part of the row so it becomes fully visible
            int dis = line_view_child.getHeight() - mRect.bottom;
            // For example, a 200px row whose visible part ends at 150 scrolls by 50 over 500 ms; a
            // fully visible row gives 0.
            if (dis > 0) {
                activity.listView.smoothScrollBy(dis, 500);
            }
        }
	}

}
