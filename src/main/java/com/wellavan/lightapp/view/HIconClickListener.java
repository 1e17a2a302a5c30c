package com.wellavan.lightapp.view;

import android.view.View;

/**
 * The icon right of the field: with items chosen it is a delete icon that clears them, otherwise
 * an arrow that opens the picker.
 */
class HIconClickListener implements View.OnClickListener {

	final BaseSelectMultViewH view;

	HIconClickListener(BaseSelectMultViewH view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.edit) {
			return;
		}
		if (view.hasValue) {
			view.clear();
		} else {
			view.subscribe();
		}
	}
}
