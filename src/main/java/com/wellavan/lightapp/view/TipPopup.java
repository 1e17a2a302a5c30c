package com.wellavan.lightapp.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 提示气泡：an ArrowPopupWindow placed with the top-level HorizontalAlign / VerticalAlign (the
 * names written out in full here, since inside this class the short ones are the inherited
 * ArrowPopupWindow types).
 */
public class TipPopup extends ArrowPopupWindow {

	public TipPopup(Context context, View anchor) {
		super(context, anchor);
	}

	public void show(com.wellavan.lightapp.view.HorizontalAlign h, com.wellavan.lightapp.view.VerticalAlign v, int anchorLeft) {
		show(h.toArrow(), v.toArrow(), anchorLeft);
	}

	public void showAligned(com.wellavan.lightapp.view.HorizontalAlign h, com.wellavan.lightapp.view.VerticalAlign v, int anchorLeft) {
		show(h, v, anchorLeft);
	}

	public void showWithOffset(com.wellavan.lightapp.view.HorizontalAlign h, com.wellavan.lightapp.view.VerticalAlign v, int anchorLeft, int offsetX, int offsetY) {
		showWithOffset(h.toArrow(), v.toArrow(), anchorLeft, offsetX, offsetY);
	}

	public void showAt(com.wellavan.lightapp.view.HorizontalAlign h, com.wellavan.lightapp.view.VerticalAlign v, int anchorLeft, int offsetX, int offsetY) {
		showWithOffset(h, v, anchorLeft, offsetX, offsetY);
	}

	public void showWithMargins(com.wellavan.lightapp.view.HorizontalAlign h, com.wellavan.lightapp.view.VerticalAlign v, int anchorLeft, int offsetX, int offsetY,
			int leftMargin, int rightMargin) {
		showWithMargins(h.toArrow(), v.toArrow(), anchorLeft, offsetX, offsetY, leftMargin, rightMargin);
	}

	public void setTipText(String message) {
		setText(message);
	}

	public void setMessage(String message) {
		setText(message);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		setDismissListener(listener);
	}
}
