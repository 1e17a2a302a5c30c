package com.wellavan.lightapp.visit.draglistview;

/**
 * Told when a dragged row is let go: from and to are data positions (header rows not counted).
 */
public interface OnDropListener {
	void drop(int from, int to);
}
