package com.wellavan.lightwork.tracker.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
* 这里对上下手势进行判断，只有是上下事件时才拦截，
* 否则分发给内部子View。
*
* */
public class MyScrollView extends ScrollView{
	
	/**
	 * Only used to classify the gesture inside onInterceptTouchEvent; its own return values decide
	 * interception.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());

	/** 
	     * Creates a new ScrollView without fading edges. 
	     * 
	     * @param context 
	     *            The context the view is running in. 
	     * @param attrs 
	     */  
	    public MyScrollView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	        // Zero fading-edge length means no faded edge is drawn at the top or bottom.
	        setFadingEdgeLength(0);  
	    }

	    /** 
		     * Intercepts the event only when the ScrollView would intercept it 
		     * and the gesture is a vertical scroll. 
		     * 
		     * @param ev 
		     *            The motion event. 
		     * @return True if the event was intercepted, or false otherwise. 
		     */ 
	    @Override  
	    public boolean onInterceptTouchEvent(MotionEvent ev) {  
	    	// Both must agree: the ScrollView wants the event and the detector sees a mostly
	    	// vertical scroll, so horizontal drags reach child views.
	    	return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);  
	    }

	    
	    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {  
	        @Override  
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
	            // Vertical wins only when its movement is strictly larger; an equal diagonal move
	            // counts as horizontal.
	            return Math.abs(distanceY) > Math.abs(distanceX);  
	        }  
	    }

	
}
