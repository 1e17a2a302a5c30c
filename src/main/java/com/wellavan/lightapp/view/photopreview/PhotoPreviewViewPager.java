package com.wellavan.lightapp.view.photopreview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoPreviewViewPager extends ViewPager {

	public PhotoPreviewViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public PhotoPreviewViewPager(Context context) {
		super(context);
	}

	/**
	 * Touch handling in the base pager can throw on multi-touch; such events are swallowed and
	 * reported as not intercepted so the gesture continues.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// an inconsistent touch state is treated as not intercepted
		} catch (ArrayIndexOutOfBoundsException e) {
			// an inconsistent touch state is treated as not intercepted
		}
		return false;
	}

}
