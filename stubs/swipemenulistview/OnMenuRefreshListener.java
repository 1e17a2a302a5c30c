/* Stand-in for a copy of the swipe-menu list library (root package): adjusts a row's swipe menu before
 * it is shown for the row at a position. */
package swipemenulistview;

public interface OnMenuRefreshListener {
	void refresh(SwipeMenu menu, int position);
}
