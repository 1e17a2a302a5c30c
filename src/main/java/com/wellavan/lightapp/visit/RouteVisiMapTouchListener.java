/*
 * Forwards every touch on the attached view to the activity's viewPager and returns whether the
 * pager handled it.
 */
package com.wellavan.lightapp.visit;

import android.view.MotionEvent;
import android.view.View;

class RouteVisiMapTouchListener implements View.OnTouchListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapTouchListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.viewPager.dispatchTouchEvent(event);
  }
}
