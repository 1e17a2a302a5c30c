package com.wellavan.lightapp.im.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

/**
 * The phone number menu: the top row calls the number, the bottom row offers to keep it in the
 * address book.
 */
class PopupMenuClickListener implements View.OnClickListener {
	final URLSpanUtil span;
	final PopupWindow popupWindow;

	PopupMenuClickListener(URLSpanUtil span, PopupWindow popupWindow) {
		this.span = span;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if (v.getId() == R.id.tv1) {
			span.dialNumber(span.phoneNumber);
		} else if (v.getId() == R.id.tv2) {
			span.showContactMenu();
		}
	}
}
