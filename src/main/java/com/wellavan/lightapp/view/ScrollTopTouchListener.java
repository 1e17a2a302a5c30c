/*
 * On every touch, records on the container whether the touched view is at scroll position 0, but
 * only while the container's direction is 1.
 */
package com.wellavan.lightapp.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTopTouchListener implements View.OnTouchListener 
{
    final ScrollViewContainer container;
    
    ScrollTopTouchListener(ScrollViewContainer container) {
        this.container = container;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        int sy = v.getScrollY();
            
        if (sy == 0) { //top
            if (container.direction == 1) {
                container.atTop = true;
            } else {
                container.atTop = false;
            }
        } else {
            container.atTop = false;
        }
        // Returning false leaves the touch to the view, so scrolling continues normally.
        return false;
    }
}
