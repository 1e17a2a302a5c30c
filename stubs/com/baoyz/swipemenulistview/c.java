/* Stand-in for the swipe-menu list library (shortened names): fills each row's swipe menu. */
package com.baoyz.swipemenulistview;

public interface c {
	void a(a menu);
}
