package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Tapping the field opens the picker, or the list of chosen items once there are some; the field
 * stays disabled until the result comes back.
 */
class HFieldClickListener implements View.OnClickListener {

	final BaseSelectMultViewH view;

	HFieldClickListener(BaseSelectMultViewH view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.edit) {
			return;
		}
		view.customerLayout.setEnabled(false);
		if (view.hasValue) {
			view.subscribeAndFetch();
		} else {
			view.subscribe();
		}
	}
}
