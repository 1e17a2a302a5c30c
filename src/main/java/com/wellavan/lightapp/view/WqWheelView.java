package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.wellavan.lightapp.widget.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：shows the items of a WheelAdapter in a column, the current one in the middle between two
 * lines. Dragging moves the items, a fling keeps them turning, and when the wheel stops it snaps
 * to the nearest item. A cyclic wheel wraps from the last item to the first.
 */
public class WqWheelView extends View {

	/** 滚动监听 */
	public interface WheelChangeListener {
		void onChanged(WqWheelView wheel, int oldValue, int newValue);
	}

	/** 消息：滚动（惯性）中，结束后对齐 */
	static final int MESSAGE_SCROLL = 0;
	/** 消息：对齐中，结束后停止 */
	static final int MESSAGE_JUSTIFY = 1;

	WheelAdapter adapter;
	/** 当前选中项 */
	int selectedIndex;
	/** 当前项相对中间位置的偏移（像素） */
	int offset;
	boolean cyclic;
	boolean scrolling;
	Scroller scroller;
	/** scroller 上一次的位置 */
	int scrollPosition;
	Handler scrollHandler = new WheelScrollHandler(this);
	private GestureDetector gestureDetector;

	private int visibleItems = 5;
	private int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

	public WqWheelView(Context context) {
		super(context);
		init(context);
	}

	public WqWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		linePaint.setStrokeWidth(2);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && selectedIndex >= adapter.getItemCount()) {
			selectedIndex = Math.max(0, adapter.getItemCount() - 1);
		}
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(WheelChangeListener listener) {
		changingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return selectedIndex;
	}

	/** 选中一项；超出范围时（循环滚轮除外）不变 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int count = adapter.getItemCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != selectedIndex) {
			int old = selectedIndex;
			selectedIndex = index;
			for (WheelChangeListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	int getItemHeight() {
		return itemHeight;
	}

	/** 按手指移动的距离滚动 */
	void doScroll(int delta) {
		scrolling = true;
		offset += delta;
		int count = offset / itemHeight;
		int pos = selectedIndex - count;
		int total = adapter == null ? 0 : adapter.getItemCount();
		if (cyclic && total > 0) {
			pos = ((pos % total) + total) % total;
		} else if (pos < 0) {
			count = selectedIndex;
			pos = 0;
		} else if (pos >= total) {
			count = selectedIndex - total + 1;
			pos = Math.max(0, total - 1);
		}
		int rest = offset;
		if (pos != selectedIndex) {
			setCurrentItem(pos);
		}
		offset = rest - count * itemHeight;
		if (offset > getHeight() && getHeight() > 0) {
			offset = offset % getHeight() + getHeight();
		}
		invalidate();
	}

	void setNextMessage(int message) {
		scrollHandler.removeMessages(MESSAGE_SCROLL);
		scrollHandler.removeMessages(MESSAGE_JUSTIFY);
		scrolling = true;
		scrollHandler.sendEmptyMessage(message);
	}

	void cancelAnimation() {
		scroller.forceFinished(true);
		scrollHandler.removeMessages(MESSAGE_SCROLL);
		scrollHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/** 惯性滚动结束：对齐到最近的一项 */
	void onScrollFinished() {
		justify();
	}

	/** 对齐结束 */
	void onFlingFinished() {
		stopScroll();
	}

	void stopScroll() {
		scrolling = false;
		invalidate();
	}

	private void justify() {
		scrollPosition = 0;
		int needToScroll = offset;
		if (Math.abs(needToScroll) > itemHeight / 2) {
			needToScroll += needToScroll < 0 ? itemHeight : -itemHeight;
		}
		if (Math.abs(needToScroll) > 1) {
			scroller.startScroll(0, 0, 0, needToScroll, 300);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			offset = 0;
			stopScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = itemHeight * visibleItems;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = itemHeight * 2;
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int total = adapter.getItemCount();
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = selectedIndex + i;
			if (cyclic) {
				index = ((index % total) + total) % total;
			} else if (index < 0 || index >= total) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (adapter.getLabel() != null && i == 0 && !text.endsWith(adapter.getLabel())) {
				text = text + adapter.getLabel();
			}
			textPaint.setColor(i == 0 ? 0xFF1A1A1A : 0xFF999999);
			float y = center + i * itemHeight + offset - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, textPaint);
		}
	}
}
