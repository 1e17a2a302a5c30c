/*
 * Forwards every touch on the view it is attached to into the activity's viewPager and returns the
 * pager's dispatch result. The pager therefore handles the gesture, and the event counts as
 * consumed only when the pager consumes it.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.MotionEvent;
import android.view.View;

/**
 * 将触摸事件转发到viewPager来处理
 *
 */
class TouchForwardListener implements View.OnTouchListener {
    final NewTGangDakaLocationActivity activity;

    TouchForwardListener(NewTGangDakaLocationActivity newtgangdakalocationactivity) {
        activity = newtgangdakalocationactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
