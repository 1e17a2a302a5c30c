/*
 * Passes every touch on the attached view straight to the activity's pager, and reports the event
 * as handled exactly when the pager does.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.MotionEvent;
import android.view.View;

class BusinesstripTouchListener implements View.OnTouchListener {
    final NewKaoQinBusinesstripDetailActivity activity;

    BusinesstripTouchListener(NewKaoQinBusinesstripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.pager.dispatchTouchEvent(motionEvent);
    }
}
