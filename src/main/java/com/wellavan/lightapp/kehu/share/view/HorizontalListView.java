package com.wellavan.lightapp.kehu.share.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 横向列表：the items of a ListAdapter side by side in one row, each as wide as it measures and as
 * high as the list. Dragging and flinging scroll the row; a tap tells the item click listener.
 * The item views are made again whenever the adapter's data changes, each given its old view to
 * reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final ArrayList<View> items = new ArrayList<View>();
	/** Left edge of each item, in row coordinates; one more entry for the end of the row. */
	private int[] lefts = new int[] { 0 };
	private boolean dataChanged = true;
	/** An item to bring into view at the next layout (setSelection before the first layout). */
	private int pendingPosition = -1;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final int touchSlop;
	private float downX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollToX(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionAt((int) e.getX() + getScrollX());
				if (position >= 0) {
					performItemClick(items.get(position), position, adapter.getItemId(position));
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		removeAllViewsInLayout();
		items.clear();
		dataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Brings the item at this position to the left edge (as far as the row allows). */
	@Override
	public void setSelection(int position) {
		if (dataChanged || getWidth() == 0) {
			pendingPosition = position;
			requestLayout();
			return;
		}
		if (position >= 0 && position < items.size()) {
			scroller.forceFinished(true);
			scrollToX(lefts[position]);
		}
	}

	/** Same as setSelection. */
	public void scrollToPosition(int position) {
		setSelection(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Wrap the tallest item.
			rebuild();
			int tallest = 0;
			for (View child : items) {
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				tallest = Math.min(tallest, height);
			}
			height = tallest + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		rebuild();
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		lefts = new int[items.size() + 1];
		int x = getPaddingLeft();
		for (int i = 0; i < items.size(); i++) {
			View child = items.get(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
			lefts[i] = x;
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		lefts[items.size()] = x + getPaddingRight();
		if (pendingPosition >= 0 && pendingPosition < items.size()) {
			int position = pendingPosition;
			pendingPosition = -1;
			scrollToX(lefts[position]);
		} else {
			scrollToX(getScrollX());
		}
	}

	/** Makes the item views again after a data change, each from its old view. */
	private void rebuild() {
		if (!dataChanged) {
			return;
		}
		dataChanged = false;
		int count = adapter == null ? 0 : adapter.getCount();
		ArrayList<View> old = new ArrayList<View>(items);
		removeAllViewsInLayout();
		items.clear();
		for (int i = 0; i < count; i++) {
			View convert = i < old.size() ? old.get(i) : null;
			View child = adapter.getView(i, convert, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			items.add(child);
		}
	}

	private int maxScrollX() {
		return Math.max(0, lefts[lefts.length - 1] - getWidth());
	}

	void scrollToX(int x) {
		scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
	}

	/** The item under a row x, or -1. */
	int positionAt(int x) {
		for (int i = 0; i < items.size(); i++) {
			if (x >= lefts[i] && x < lefts[i + 1]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollToX(scroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			gestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
