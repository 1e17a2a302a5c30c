/*
 * On click, converts the adapter's selected items through the owner and, when the result is not
 * null, passes it to checkSelection.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import java.util.List;

class SearchClickListener implements View.OnClickListener {
	final BaseProductSelectActivityDMS owner;

	SearchClickListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		List items = owner.convert(owner.adapter.getSelectedItems());
		if (items != null)
			owner.checkSelection(items);
	}
}
