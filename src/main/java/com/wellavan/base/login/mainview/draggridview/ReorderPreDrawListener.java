/*
 * One-shot pre-draw hook: on the first frame after the drag target changes, it removes itself from
 * the observer it was added to and plays the grid's slide animation from the old position to the
 * new one.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.view.ViewTreeObserver;

class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DragReorderGridView grid;
	final ViewTreeObserver observer;
	final int from;
	final int to;

	ReorderPreDrawListener(DragReorderGridView grid, ViewTreeObserver observer, int from, int to) {
		this.grid = grid;
		this.observer = observer;
		this.from = from;
		this.to = to;
	}

	public boolean onPreDraw() {
		this.observer.removeOnPreDrawListener(this);
		this.grid.animateReorder(this.from, this.to);
		// Returning true lets the frame draw as usual.
		return true;
	}
}
