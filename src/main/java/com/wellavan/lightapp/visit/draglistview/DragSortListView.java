package com.wellavan.lightapp.visit.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. The touch handling is done by a
 * {@link DragSortController} set as the float view manager and touch listener; the list reports
 * the move to its {@link OnDropListener} and a removed row to its {@link OnRemoveListener}.
 */
public class DragSortListView extends ListView {

	/** The drop listener the screens implement. */
	public interface DropListener extends OnDropListener {
	}

	/** The remove listener the screens implement. */
	public interface RemoveListener extends OnRemoveListener {
	}

	private DragSortController floatViewManager;
	private OnDropListener dropListener;
	private OnRemoveListener removeListener;
	private boolean dragEnabled = true;

	/** Position (list position, headers included) of the row being dragged, or -1. */
	private int dragPosition = -1;
	private View dragView;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFloatViewManager(DragSortController manager) {
		this.floatViewManager = manager;
	}

	public DragSortController getFloatViewManager() {
		return floatViewManager;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDropListener(OnDropListener listener) {
		this.dropListener = listener;
	}

	public void setRemoveListener(OnRemoveListener listener) {
		this.removeListener = listener;
	}

	public boolean isDragging() {
		return dragPosition >= 0;
	}

	/**
	 * Starts dragging the row at this list position; the row is dimmed while it is held.
	 */
	public boolean startDrag(int position) {
		if (!dragEnabled || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		dragPosition = position;
		dragView = getChildAt(position - getFirstVisiblePosition());
		if (dragView != null) {
			dragView.setAlpha(0.5f);
		}
		return true;
	}

	/**
	 * Lets the dragged row go over the row at (x, y) and tells the drop listener, in data
	 * positions. Outside the rows the row goes back to where it was.
	 */
	public void stopDrag(int x, int y) {
		if (dragPosition < 0) {
			return;
		}
		int from = dragPosition;
		int to = pointToPosition(x, y);
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		if (to == INVALID_POSITION) {
			to = y < 0 ? first : (y > getHeight() ? last : from);
		}
		to = Math.max(first, Math.min(last, to));
		cancelDrag();
		if (dropListener != null) {
			dropListener.drop(from - first, to - first);
		}
	}

	public void cancelDrag() {
		if (dragView != null) {
			dragView.setAlpha(1f);
		}
		dragView = null;
		dragPosition = -1;
	}

	/** Removes the row at this data position through the remove listener. */
	public void removeItem(int which) {
		if (removeListener != null) {
			removeListener.remove(which);
		}
	}
}
