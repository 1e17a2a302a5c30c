package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A channel tab of the daily feed: its text is drawn in the origin colour and, over the part given
 * by the progress (0 to 1), in the change colour, filling from the left (direction 0) or from the
 * right (direction 1), so the colour follows the finger while the pager is swiped.
 */
public class ColorTrackView extends View {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private int originColor = Color.BLACK;
	private int changeColor = Color.RED;
	private float progress;
	private int direction = DIRECTION_LEFT;

	public ColorTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(15);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	public String getText() {
		return text;
	}

	/** Text size in sp. */
	public void setTextSize(int sp) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	public void setTextOriginColor(int color) {
		originColor = color;
		invalidate();
	}

	public void setTextChangeColor(int color) {
		changeColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	public void setDirection(int direction) {
		this.direction = direction;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textWidth = paint.measureText(text);
		float startX = (getWidth() - textWidth) / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseY = (getHeight() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
		float split = direction == DIRECTION_LEFT ? startX + textWidth * progress
				: startX + textWidth * (1f - progress);
		// the coloured part is the left share when filling from the left, the right share otherwise
		drawPart(canvas, startX, baseY, startX, split, direction == DIRECTION_LEFT ? changeColor : originColor);
		drawPart(canvas, startX, baseY, split, startX + textWidth, direction == DIRECTION_LEFT ? originColor : changeColor);
	}

	private void drawPart(Canvas canvas, float x, float y, float from, float to, int color) {
		if (to <= from) {
			return;
		}
		canvas.save();
		canvas.clipRect(from, 0, to, getHeight());
		paint.setColor(color);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}
}
