/*
 * A Runnable that, when run, sets every child of the activity's item container to editable or
 * read-only, using the flag fixed at construction.
 */
package com.wellavan.lightapp.dms.chepu;

import com.wellavan.lightapp.view.ItemTextView;

class ChepuProcessSelectEditableTask implements Runnable {

	final ChepuProcessSelectActivity activity;
	final boolean editable;
	
	ChepuProcessSelectEditableTask(ChepuProcessSelectActivity activity, boolean editable) {
		this.activity = activity;
		this.editable = editable;
	}

	@Override
	public void run() {
		int count = activity.itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			// The cast assumes that every child is an ItemTextView; a child of any other type
			// throws ClassCastException.
			ItemTextView itemView = (ItemTextView) activity.itemContainer
					.getChildAt(i);
			itemView.setEditable(editable);
		}
	}
	
}
