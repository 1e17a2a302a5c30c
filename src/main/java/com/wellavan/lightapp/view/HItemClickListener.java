package com.wellavan.lightapp.view;

import android.view.View;

/**
 * A tap on a chosen item opens the list of chosen items.
 */
class HItemClickListener implements View.OnClickListener {

	final BaseSelectMultViewH view;

	HItemClickListener(BaseSelectMultViewH view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.edit && view.hasValue) {
			view.subscribeAndFetch();
		}
	}
}
