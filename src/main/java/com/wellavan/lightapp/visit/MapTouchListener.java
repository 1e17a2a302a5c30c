/*
 * Forwards every touch on the view it is attached to into the activity's viewPager. The pager's
 * dispatch result decides whether the touch counts as consumed.
 */
package com.wellavan.lightapp.visit;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸转发监听器
 * 将触摸事件转发给轮播图组件
 */
class MapTouchListener implements View.OnTouchListener {

    private final SeniorVisitPlanMapActivity activity;

    MapTouchListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return activity.viewPager.dispatchTouchEvent(arg1);
    }
}
