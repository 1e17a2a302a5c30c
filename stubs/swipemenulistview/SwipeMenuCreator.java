/* Stand-in for a copy of the swipe-menu list library (root package): fills a row's swipe menu. */
package swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
