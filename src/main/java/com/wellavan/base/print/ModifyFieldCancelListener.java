/*
 * Closes the field modification screen on click without setting a result, so the caller receives
 * the default result.
 */
package com.wellavan.base.print;

import android.view.View;

class ModifyFieldCancelListener implements View.OnClickListener {
	final ModifyFieldActivity activity;
	ModifyFieldCancelListener(ModifyFieldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
