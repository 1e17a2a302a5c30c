package com.wellavan.lightapp.visit.draglistview;

/**
 * Told when a row is removed from the list: which is the data position.
 */
public interface OnRemoveListener {
	void remove(int which);
}
