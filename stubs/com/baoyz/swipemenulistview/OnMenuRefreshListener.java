/* Stand-in for the swipe-menu list library: adjusts a row's swipe menu before it is shown for the row
 * at a position. */
package com.baoyz.swipemenulistview;

public interface OnMenuRefreshListener {
	void refresh(SwipeMenu menu, int position);
}
