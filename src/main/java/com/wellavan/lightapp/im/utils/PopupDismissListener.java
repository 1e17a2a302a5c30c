package com.wellavan.lightapp.im.utils;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A tap beside the menu closes it.
 */
class PopupDismissListener implements View.OnClickListener {
	final URLSpanUtil span;
	final PopupWindow popupWindow;

	PopupDismissListener(URLSpanUtil span, PopupWindow popupWindow) {
		this.span = span;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
