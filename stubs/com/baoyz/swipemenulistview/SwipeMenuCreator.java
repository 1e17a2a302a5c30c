/* Stand-in for the swipe-menu list library: fills a row's swipe menu. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
