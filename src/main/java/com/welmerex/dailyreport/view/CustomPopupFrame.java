package com.welmerex.dailyreport.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The popup frame under the daily module's older name (layouts and the attendance screens name
 * it so); it is {@link com.wellavan.lightapp.dailyreport.view.CustomPopupFrame}.
 */
public class CustomPopupFrame extends com.wellavan.lightapp.dailyreport.view.CustomPopupFrame {

	public CustomPopupFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
