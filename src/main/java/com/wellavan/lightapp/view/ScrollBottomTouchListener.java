/*
 * On every touch, records on the container whether the touched ScrollView is scrolled fully down,
 * but only while the container's direction is 0.
 */
package com.wellavan.lightapp.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollBottomTouchListener implements View.OnTouchListener 
{
    final ScrollViewContainer container;
    
    ScrollBottomTouchListener(ScrollViewContainer container) {
        this.container = container;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        ScrollView sv = (ScrollView) v;
        int sy = sv.getScrollY();
        int mh = sv.getChildAt(0).getMeasuredHeight();
        int smh = sv.getMeasuredHeight();
        
        // The bottom is where scrollY equals child height minus view height: a 1500 px child in an
        // 800 px view reaches it at scrollY 700.
        if (sy == (mh - smh)) { //bottom
            if (container.direction == 0) {
                container.atBottom = true;
            } else {
                container.atBottom = false;
            }
        } else {
            container.atBottom = false;
        }
        // Returning false leaves the touch to the ScrollView, so it still scrolls.
        return false;
    }
}
