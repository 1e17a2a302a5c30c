/*
 * Removes the row at the captured position from the adapter's shared list and redraws. The
 * position is the one bound at the row's last getView.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final DeletableListAdapter adapter;
	final int position;

	DeleteClickListener(DeletableListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}
}
