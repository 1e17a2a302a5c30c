package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 位置（另一个名字）; see {@link LocationView_Vertical}.
 */
public class LocationView extends LocationView_Vertical {

	public LocationView(Context context) {
		super(context);
	}

	public LocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
