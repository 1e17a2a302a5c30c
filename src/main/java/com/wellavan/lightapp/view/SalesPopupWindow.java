package com.wellavan.lightapp.view;

import android.content.Context;
import android.view.View;

/**
 * 滑出的筛选窗口（另一个名字）; see {@link SlidePopup}.
 */
public class SalesPopupWindow extends SlidePopup {

	public SalesPopupWindow(Context context, View contentView, int width, int height, AnimType type) {
		super(context, contentView, width, height, type);
	}
}
