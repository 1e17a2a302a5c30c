package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

/**
 * The single button of the view's tip dialog closes it.
 */
class RadioDialogListener implements DialogClickListener {

	final RadioTextView owner;

	RadioDialogListener(RadioTextView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button3) {
			owner.confirmDialog.dismiss();
		}
	}
}
