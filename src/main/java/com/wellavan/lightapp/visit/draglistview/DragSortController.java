package com.wellavan.lightapp.visit.draglistview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch handling of a {@link DragSortListView}: a touch that starts on the drag handle of a row
 * (the view with the drag handle id; the whole row when no id is set) drags that row, and the
 * row is dropped where the finger is lifted. A horizontal fling wider than half the list removes
 * the row when removing is enabled.
 */
public class DragSortController implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView listView;
	private int dragHandleId;
	private boolean sortEnabled = true;
	private boolean removeEnabled;
	private int dragInitMode = ON_DOWN;
	private int removeMode = FLING_REMOVE;

	private int downPosition = AdapterView.INVALID_POSITION;
	private float downX;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public void setDragHandleId(int id) {
		this.dragHandleId = id;
	}

	public void setSortEnabled(boolean enabled) {
		this.sortEnabled = enabled;
	}

	public boolean isSortEnabled() {
		return sortEnabled;
	}

	public void setRemoveEnabled(boolean enabled) {
		this.removeEnabled = enabled;
	}

	public boolean isRemoveEnabled() {
		return removeEnabled;
	}

	public void setDragInitMode(int mode) {
		this.dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		this.removeMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!listView.isDragEnabled()) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downPosition = onHandle(x, y) ? listView.pointToPosition(x, y) : AdapterView.INVALID_POSITION;
			if (sortEnabled && dragInitMode == ON_DOWN && downPosition != AdapterView.INVALID_POSITION) {
				return listView.startDrag(downPosition);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (sortEnabled && !listView.isDragging() && dragInitMode != ON_DOWN
					&& downPosition != AdapterView.INVALID_POSITION) {
				listView.startDrag(downPosition);
			}
			return listView.isDragging();
		case MotionEvent.ACTION_UP:
			if (listView.isDragging()) {
				if (removeEnabled && removeMode == FLING_REMOVE
						&& Math.abs(ev.getX() - downX) > listView.getWidth() / 2) {
					int which = downPosition - listView.getHeaderViewsCount();
					listView.cancelDrag();
					listView.removeItem(which);
				} else {
					listView.stopDrag(x, y);
				}
				downPosition = AdapterView.INVALID_POSITION;
				return true;
			}
			downPosition = AdapterView.INVALID_POSITION;
			return false;
		case MotionEvent.ACTION_CANCEL:
			listView.cancelDrag();
			downPosition = AdapterView.INVALID_POSITION;
			return false;
		default:
			return false;
		}
	}

	/** Whether (x, y) of the list lies on the drag handle of the row under it. */
	private boolean onHandle(int x, int y) {
		int position = listView.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION) {
			return false;
		}
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		if (dragHandleId == 0) {
			return true;
		}
		View handle = row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] listLoc = new int[2];
		int[] handleLoc = new int[2];
		listView.getLocationOnScreen(listLoc);
		handle.getLocationOnScreen(handleLoc);
		int hx = handleLoc[0] - listLoc[0];
		int hy = handleLoc[1] - listLoc[1];
		return x >= hx && x < hx + handle.getWidth() && y >= hy && y < hy + handle.getHeight();
	}
}
