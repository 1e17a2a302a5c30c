/*
 * Forwards every touch on the view it is attached to into the activity's view pager, and returns
 * the pager's answer as whether the event was consumed.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
  final NewKaoQinDakaLocationActivity activity;

  MapTouchListener(NewKaoQinDakaLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return activity.viewPager.dispatchTouchEvent(event);
  }
}
