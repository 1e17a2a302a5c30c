/*
 * Turns gestures into wheel movement. A drag moves the wheel by the finger's distance. A fling
 * starts the view's Scroller from the current position and then calls setNextMessage(0). A
 * touch-down during scrolling stops it.
 */
package com.wellavan.lightapp.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener 
{
	final WqWheelView view;
	
	WheelGestureListener(WqWheelView view) {
		this.view = view;
	}
	
    @Override
    public boolean onDown(MotionEvent e) 
    {
        // Returns false when nothing was scrolling.
        if (view.scrolling) {
        	view.scroller.forceFinished(true);
	        view.stopScroll();
	        return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {
        // For example, index 3 with an item height of 40 and an offset of 5 gives a start position
        // of 125.
        view.scrollPosition = view.selectedIndex * view.getItemHeight() + view.offset;
        int minY = 0;
        int maxY = 0;
		// A non-cyclic wheel is bounded from 0 to item count times item height: 10 items of height
		// 40 give 0 to 400.
		if (view.cyclic) { 
			minY = -(Integer.MAX_VALUE);
			maxY = Integer.MAX_VALUE;
		} else {
            minY = 0;
            maxY = view.adapter.getItemCount() * view.getItemHeight();
        }
            
        // The velocity is negated and halved, so a downward fling of 1000 starts the scroller at
        // -500.
        view.scroller.fling(0, view.scrollPosition, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        view.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
    {
    	// Any running animation is cancelled before the drag moves the wheel.
    	view.cancelAnimation();
    	view.doScroll((int) -distanceY);
        return true;
    }
}
