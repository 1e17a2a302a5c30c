/*
 * Posted work that switches every child of missionItemContainer to editable or read-only in one
 * pass, using the flag fixed at construction.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.ItemTextView;

class ItemEditableRunnable implements Runnable {

	final SeniorVisitProcessSelectActivity activity;

	final boolean editable;

	ItemEditableRunnable(SeniorVisitProcessSelectActivity activity,
			boolean editable) {
		this.activity = activity;
		this.editable = editable;
	}

	@Override
	public void run() {

		int count = activity.missionItemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			// The cast requires every child of the container to be an ItemTextView; any other view
			// type throws ClassCastException.
			ItemTextView itemView = (ItemTextView) activity.missionItemContainer
					.getChildAt(i);
			itemView.setEditable(editable);
		}

	}
}
