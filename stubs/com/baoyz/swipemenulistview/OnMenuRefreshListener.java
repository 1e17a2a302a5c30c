/* Stand-in for the swipe-menu list library (shortened names): adjusts a row's swipe menu before it is
 * shown for the row at a position. Implementers override a(SwipeMenu, int) or a(a, int); refresh
 * hands on to them. */
package com.baoyz.swipemenulistview;

public interface g {
	default void a(SwipeMenu menu, int position) {
		a((a) menu, position);
	}

	default void a(a menu, int position) {
	}

	default void refresh(SwipeMenu menu, int position) {
		a(menu, position);
	}
}
