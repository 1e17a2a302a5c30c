package com.wellavan.lightapp.view;

import android.content.Context;
import android.view.View;

/**
 * 下拉窗口（另一个名字）; see {@link SlidePopup}.
 */
public class DropDownPopup extends SlidePopup {

	public DropDownPopup(Context context, View contentView, int width, int height, AnimType type) {
		super(context, contentView, width, height, type);
	}
}
