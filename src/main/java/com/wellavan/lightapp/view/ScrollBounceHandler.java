/*
 * Each message steps the container's offset by 6.5 toward a target and then requests a layout.
 * State 0 moves the offset down to -maxOffset and ends with direction 1. State 1 moves it back up
 * to 0 and ends with direction 0. Reaching either target switches to state 2.
 */
package com.wellavan.lightapp.view;

import android.os.Handler;
import android.os.Message;

class ScrollBounceHandler extends Handler
{
	final ScrollViewContainer container;
	
	ScrollBounceHandler(ScrollViewContainer container) {
		this.container = container;
	}
	
	@Override
	public void handleMessage(Message msg) 
    {
        // In state 0 or 1 with the offset exactly 0, a tick moves nothing, so a downward move only
        // starts once the offset is already non-zero.
        if (container.offset != 0.0F || container.state == 2) {
            if (container.state == 0) {
                container.offset -= 6.5F;              
                // Clamping lands the offset exactly on the limit: with maxOffset 100, sixteen
                // steps give -104, which becomes -100.
                if (container.offset <= -container.maxOffset) {
                    container.offset = -container.maxOffset;
                    container.state = 2;
                    container.direction = 1;
                }
                
            } else if (container.state == 1) {
                container.offset += 6.5F;              
                if (container.offset >= 0.0F) {
                    container.offset = 0.0F;
                    container.state = 2;
                    container.direction = 0;
                }
                
            } else { //movement finished, stop the timer
                // The timer is cancelled once a later tick arrives in state 2.
                container.animTimer.cancel();
            }
        }
        container.requestLayout();
    }
}
