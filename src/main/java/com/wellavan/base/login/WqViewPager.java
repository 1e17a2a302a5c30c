/*
 * Extends ViewPager with a noScroll flag. While the flag is true, both touch callbacks return
 * false, so swipes are neither intercepted nor consumed and dragging cannot change the page. The
 * flag starts true and setNoScroll can switch it at any time. Changing pages in code through
 * setCurrentItem or scrollTo simply delegates to ViewPager and is not blocked.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * wqViewpager,可自由控制只能不能滑动
 */
public class WqViewPager extends ViewPager {
	private boolean noScroll = true;

	public WqViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WqViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false lets the touch events go on to child views instead of the pager.
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(event);
	}

	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

}
