package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带遮罩的图片：while covered (e.g. while the picture is being sent) a translucent layer lies over
 * the image.
 */
public class MaskImage extends ImageView {

	private static final int COVER_COLOR = 0x80000000;
	private boolean cover;

	public MaskImage(Context context) {
		super(context);
	}

	public MaskImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCover(boolean cover) {
		if (this.cover != cover) {
			this.cover = cover;
			invalidate();
		}
	}

	public boolean isCover() {
		return cover;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cover) {
			canvas.drawColor(COVER_COLOR);
		}
	}
}
