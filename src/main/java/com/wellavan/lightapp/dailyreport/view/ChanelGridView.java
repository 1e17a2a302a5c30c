package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The grid of the user's channels, in which a long press picks a channel up (ChannelDragStartListener)
 * and a drag moves it to another cell: a floating copy follows the finger, the cells between the
 * old and the new place slide over, and when the slide ends (GridAnimationListener) the adapter
 * moves the channel. The first channel never moves. It is measured at full height so it can sit
 * in a scrolling page.
 */
public class ChanelGridView extends GridView {

	/** Where the long press started and where the dragged channel is now. */
	int holdPosition;
	int dragPosition;
	/** Cell being dragged to; currentPosition/targetPosition frame the running slide. */
	int dropPosition;
	int currentPosition;
	int targetPosition;
	int displayedPosition;

	int itemHeight;
	int itemWidth;
	int itemTotalCount;
	int columnCount = 4;
	int rowCount;
	int remainder;

	/** Touch point at the press, inside the cell, and the screen offset of the view. */
	int downX;
	int downY;
	int dragPointX;
	int dragPointY;
	int dragOffsetX;
	int dragOffsetY;

	View dragItemView;
	Vibrator vibrator;
	boolean isMoving = false;
	boolean animating = false;
	String animationTag = "";

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImageView;

	public ChanelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(columnCount);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			setOnItemLongClickListener(new ChannelDragStartListener(this, ev));
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				onDrag((int) ev.getRawX(), (int) ev.getRawY());
				if (!animating) {
					moveTo(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				onDrop();
				requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Puts the picture of the picked-up cell in a window of its own under the finger. */
	void startDrag(Bitmap bitmap, int rawX, int rawY) {
		stopDrag();
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = rawX - dragPointX;
		dragParams.y = rawY - dragPointY;
		dragParams.width = (int) (itemWidth * 1.1f);
		dragParams.height = (int) (itemHeight * 1.1f);
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bitmap);
		try {
			windowManager.addView(image, dragParams);
			dragImageView = image;
		} catch (Exception e) {
			dragImageView = null;
		}
		currentPosition = dragPosition;
		displayedPosition = dragPosition;
	}

	private void onDrag(int rawX, int rawY) {
		if (dragImageView != null) {
			dragParams.x = rawX - dragPointX;
			dragParams.y = rawY - dragPointY;
			windowManager.updateViewLayout(dragImageView, dragParams);
		}
	}

	private void stopDrag() {
		if (dragImageView != null) {
			try {
				windowManager.removeView(dragImageView);
			} catch (Exception e) {
			}
			dragImageView = null;
		}
	}

	/** Hides the cell the drag left, so only the floating copy is seen. */
	void hideDropItem() {
		Object adapter = getAdapter();
		if (adapter instanceof DraggableChannelAdapter) {
			((DraggableChannelAdapter) adapter).setDragging(true);
		}
	}

	/** Slides the cells between the dragged one and the cell under the finger one place over. */
	private void moveTo(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION || position < 1 || position == displayedPosition) {
			return;
		}
		dropPosition = position;
		targetPosition = position;
		int from = displayedPosition;
		int step = position > from ? 1 : -1;
		Animation last = null;
		for (int i = from + step; step > 0 ? i <= position : i >= position; i += step) {
			View cell = getChildAt(i - getFirstVisiblePosition());
			if (cell == null) {
				continue;
			}
			int toColumn = (i - step) % columnCount;
			int fromColumn = i % columnCount;
			int toRow = (i - step) / columnCount;
			int fromRow = i / columnCount;
			TranslateAnimation slide = new TranslateAnimation(0, (toColumn - fromColumn) * (float) itemWidth,
					0, (toRow - fromRow) * (float) itemHeight);
			slide.setDuration(200);
			slide.setFillAfter(true);
			slide.setAnimationListener(new GridAnimationListener(this));
			cell.startAnimation(slide);
			last = slide;
		}
		if (last != null) {
			animationTag = last.toString();
			isMoving = true;
		}
	}

	private void onDrop() {
		Object adapter = getAdapter();
		if (adapter instanceof DraggableChannelAdapter) {
			DraggableChannelAdapter channels = (DraggableChannelAdapter) adapter;
			channels.setDragging(false);
			channels.notifyDataSetChanged();
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		dragPosition = INVALID_POSITION;
		isMoving = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void setNumColumns(int numColumns) {
		columnCount = numColumns;
		super.setNumColumns(numColumns);
	}

}
