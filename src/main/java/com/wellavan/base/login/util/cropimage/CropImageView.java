package com.wellavan.base.login.util.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 显示待裁剪的图片，并在图片中央画出裁剪框（固定比例时为正方形）。
 */
public class CropImageView extends ImageView {

	/** 输出图片的缩放方式：RESIZE_INSIDE 为等比缩小到输出尺寸之内 */
	public enum ScaleType {
		RESIZE_INSIDE
	}

	private Bitmap bitmap;
	private boolean aspectRatioFixed;
	private final Paint framePaint = new Paint();

	public CropImageView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(3);
	}

	public void setImage(Bitmap bitmap, boolean aspectRatioFixed) {
		this.bitmap = bitmap;
		this.aspectRatioFixed = aspectRatioFixed;
		setImageBitmap(bitmap);
	}

	/** 图片中被裁剪的区域（图片像素坐标） */
	public RectF getCropRect() {
		if (bitmap == null) {
			return new RectF();
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		if (!aspectRatioFixed) {
			return new RectF(0, 0, w, h);
		}
		float side = Math.min(w, h);
		return new RectF((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
	}

	/** 裁剪出的图片，按缩放方式缩到 maxWidth x maxHeight 之内 */
	public Bitmap getCroppedImage(int maxWidth, int maxHeight, ScaleType scaleType) {
		if (bitmap == null) {
			return null;
		}
		RectF r = getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
		if (scaleType == ScaleType.RESIZE_INSIDE && maxWidth > 0 && maxHeight > 0
				&& (cropped.getWidth() > maxWidth || cropped.getHeight() > maxHeight)) {
			float scale = Math.min((float) maxWidth / cropped.getWidth(), (float) maxHeight / cropped.getHeight());
			cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
					Math.max(1, Math.round(cropped.getHeight() * scale)), true);
		}
		return cropped;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || getDrawable() == null) {
			return;
		}
		// 把裁剪区域从图片坐标换算到视图坐标
		RectF r = getCropRect();
		getImageMatrix().mapRect(r);
		r.offset(getPaddingLeft(), getPaddingTop());
		canvas.drawRect(r, framePaint);
	}
}
