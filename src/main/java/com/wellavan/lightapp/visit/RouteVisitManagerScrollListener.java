/*
 * Finds the row view for an adapter position among the visible children. If the bottom of that row
 * is cut off, it scrolls up by the hidden height over 500 ms. A row that is not on screen is left
 * alone.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Rect;
import android.view.View;

import com.wellavan.lightapp.visit.model.SeniorVisitAdapter;

/*
 * 滚动列表，使该条目完全显示
 */
class RouteVisitManagerScrollListener implements SeniorVisitAdapter.OnCollapseListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerScrollListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(int position) {
    View view = activity.routeListView.getChildAt(position - activity.routeListView.getFirstVisiblePosition());
    if (view != null) {
      Rect rect = new Rect();
      view.getLocalVisibleRect(rect);
      // delta is the height hidden below the visible area. For example, a 300-pixel row with 180
      // pixels visible scrolls by 120.
      int delta = view.getHeight() - rect.bottom;
      if (delta > 0) {
        activity.routeListView.smoothScrollBy(delta, 500);
      }
    }
  }
}
