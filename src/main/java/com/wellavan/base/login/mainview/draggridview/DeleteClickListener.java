/*
 * Handles a tap on the lifted cell's delete button: it reports the grid's deletePosition to the
 * callback, if one is set, then leaves delete mode.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final DragReorderGridView grid;

	DeleteClickListener(DragReorderGridView grid) {
		this.grid = grid;
	}

	public void onClick(View v) {
		if(this.grid.callback != null) {
			this.grid.callback.onItemDeleted(this.grid.deletePosition);
		}

		this.grid.exitDeleteMode();
	}
}
