package com.wellavan.lightapp.view;

/**
 * 提示气泡的水平对齐：the arrow's side of the anchor.
 */
public enum HorizontalAlign {
	LEFT, RIGHT, CENTER;

	ArrowPopupWindow.HorizontalAlign toArrow() {
		return ArrowPopupWindow.HorizontalAlign.valueOf(name());
	}
}
