package com.wellavan.lightapp.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 引导提示气泡（另一个名字）; an ArrowPopupWindow whose alignments are named Horizontal and
 * Vertical.
 */
public class GuideTipsPopup extends ArrowPopupWindow {

	/** 水平对齐 */
	public interface Horizontal {
		ArrowPopupWindow.HorizontalAlign LEFT = ArrowPopupWindow.HorizontalAlign.LEFT;
		ArrowPopupWindow.HorizontalAlign RIGHT = ArrowPopupWindow.HorizontalAlign.RIGHT;
		ArrowPopupWindow.HorizontalAlign CENTER = ArrowPopupWindow.HorizontalAlign.CENTER;
	}

	/** 垂直对齐 */
	public interface Vertical {
		ArrowPopupWindow.VerticalAlign TOP = ArrowPopupWindow.VerticalAlign.TOP;
		ArrowPopupWindow.VerticalAlign BOTTOM = ArrowPopupWindow.VerticalAlign.BOTTOM;
	}

	public GuideTipsPopup(Context context, View anchor) {
		super(context, anchor);
	}

	public void setTips(String tips) {
		setText(tips);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		setDismissListener(listener);
	}

	/** 显示在 anchor 旁，带偏移 */
	public void show(ArrowPopupWindow.HorizontalAlign h, ArrowPopupWindow.VerticalAlign v, int anchorLeft,
			int offsetX, int offsetY) {
		showWithOffset(h, v, anchorLeft, offsetX, offsetY);
	}
}
