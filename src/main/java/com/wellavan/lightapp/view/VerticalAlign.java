package com.wellavan.lightapp.view;

/**
 * 提示气泡的垂直对齐：above (TOP) or below (BOTTOM) the anchor.
 */
public enum VerticalAlign {
	TOP, BOTTOM;

	ArrowPopupWindow.VerticalAlign toArrow() {
		return ArrowPopupWindow.VerticalAlign.valueOf(name());
	}
}
