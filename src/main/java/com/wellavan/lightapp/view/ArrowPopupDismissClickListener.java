/*
 * Attached to the popup's close view; a click closes the wrapped PopupWindow through its
 * package-visible field.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ArrowPopupDismissClickListener implements View.OnClickListener
{
	final ArrowPopupWindow popup;
	
	ArrowPopupDismissClickListener(ArrowPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
	}
}
