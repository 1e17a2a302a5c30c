/*
 * Drives the wheel from its Scroller one message at a time. Each message advances the scroller,
 * scrolls the view by the change since the last position, and reposts itself until the scroller
 * finishes. The message's what value then picks which finish callback runs.
 */
package com.wellavan.lightapp.view;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler 
{
	final WqWheelView view;
	
	WheelScrollHandler(WqWheelView view) {
		this.view = view;
	}
	
    @Override
    public void handleMessage(Message msg) 
    {
        view.scroller.computeScrollOffset();
        int currY = view.scroller.getCurrY();
        // delta is the previous position minus the current one: moving from 125 to 110 gives
        // doScroll(15).
        int delta = view.scrollPosition - currY;
        view.scrollPosition = currY;
        if (delta != 0) {
        	view.doScroll(delta);
        }
            
        // With int positions this holds only when currY equals the final Y, and the scroller is
        // then forced to finish.
        if (Math.abs(currY - view.scroller.getFinalY()) < 1) {
            currY = view.scroller.getFinalY();
            view.scroller.forceFinished(true);
        }
        if (!view.scroller.isFinished()) {
        	// Reposts with the same what value and no delay, so the finishing branch sees the kind
        	// of message the loop started with.
        	view.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == WqWheelView.MESSAGE_SCROLL) {
            view.onScrollFinished();
        } else {
            view.onFlingFinished();
        }
    }
}
