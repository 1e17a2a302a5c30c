/*
 * Click handler tied to one row's frequency label; it forwards the position fixed at bind time to
 * the adapter's sort listener, and does nothing if none is set.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final VisitDragAdapter adapter;

	final int position;

	ItemClickListener(VisitDragAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.sortListener != null) {
			adapter.sortListener.onSort(position);
		}
	}

}
