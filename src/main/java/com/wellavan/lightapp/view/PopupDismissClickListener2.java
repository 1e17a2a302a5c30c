package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Closes the arrow popup right away.
 */
class PopupDismissClickListener2 implements View.OnClickListener
{
	final ArrowPopupWindow popup;
	
	PopupDismissClickListener2(ArrowPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
	}
}
