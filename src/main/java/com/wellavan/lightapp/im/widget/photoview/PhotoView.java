package com.wellavan.lightapp.im.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件 (pinch to zoom, double tap), named in layouts under this package; the zooming is
 * the PhotoView library's.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
