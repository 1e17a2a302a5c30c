/*
 * Whenever a toggle changes, in either direction, sets the owner's filter back to page 1 and
 * reloads the list; the new checked state itself is not used.
 */
package com.wellavan.lightapp.product;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BaseProductSelectActivityDMS owner;

	CheckedChangeListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.params.filter.page = "1";
		owner.reloadList();
	}
}
