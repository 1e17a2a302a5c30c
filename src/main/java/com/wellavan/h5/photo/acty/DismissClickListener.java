/*
 * Closes the long-press popup when the menu reports a click through setClickListener, the cancel
 * path of ImageLongClickListener.
 */
package com.wellavan.h5.photo.acty;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {

	final ImageLongClickListener owner;
	final PopupWindow popupWindow;

	DismissClickListener(ImageLongClickListener imageLongClickListener,
			PopupWindow pw) {
		this.owner = imageLongClickListener;
		this.popupWindow = pw;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
	
}
