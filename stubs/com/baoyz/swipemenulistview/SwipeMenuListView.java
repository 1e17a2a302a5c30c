/* Stand-in for the swipe-menu list library: a ListView whose rows slide left to show
 * a menu of buttons. setMenuCreator fills each row's menu, setMenuRefresh adjusts it for the row's
 * position before it is shown, setOnMenuItemClickListener hears button taps (answer true to keep the
 * menu open). */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	/** Hears taps on a menu button: the row's adapter position, its menu, the button's index. */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuRefreshListener menuRefresh;
	private OnMenuItemClickListener onMenuItemClickListener;
	private final int touchSlop;
	private Row touchedRow;
	private Row openRow;
	private float downX, downY;
	private int startScroll;
	private boolean swiping;
	private boolean swallow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setMenuRefresh(OnMenuRefreshListener menuRefresh) {
		this.menuRefresh = menuRefresh;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at a list position (headers counted), if that row is on screen. */
	public void smoothOpenMenu(int position) {
		View v = getChildAt(position - getFirstVisiblePosition());
		if (v instanceof Row && ((Row) v).menuWidth() > 0) {
			if (openRow != null && openRow != v) {
				openRow.close();
			}
			openRow = (Row) v;
			openRow.swipe(openRow.menuWidth());
		}
	}

	/** Closes the open menu, if any. */
	public void smoothCloseMenu() {
		if (openRow != null) {
			openRow.close();
			openRow = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int pos = pointToPosition((int) downX, (int) downY);
			View v = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			touchedRow = v instanceof Row ? (Row) v : null;
			if (openRow != null && openRow != touchedRow) {
				// a touch elsewhere only closes the open menu
				smoothCloseMenu();
				swallow = true;
				return true;
			}
			swallow = false;
			startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (swallow) {
				return true;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping && touchedRow != null && touchedRow.menuWidth() > 0 && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				touchedRow.swipe((int) (startScroll - dx));
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swallow) {
				swallow = false;
				return true;
			}
			if (swiping) {
				swiping = false;
				openRow = touchedRow.settle() ? touchedRow : null;
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	void onButton(Row row, int index) {
		boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.close();
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	/** A row: the adapter's view, with the menu buttons to its right, shown by scrolling. */
	final class Row extends ViewGroup {
		View content;
		final SwipeMenu menu;
		final LinearLayout menuView;
		int position;

		Row(Context context, View content, SwipeMenu menu) {
			super(context);
			this.content = content;
			this.menu = menu;
			addView(content);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.items.size(); i++) {
				final SwipeMenuItem item = menu.items.get(i);
				final int index = i;
				TextView button = new TextView(context);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onButton(Row.this, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
				item.view = button;
				item.refresh();
			}
			addView(menuView);
		}

		void setContent(View view) {
			removeView(content);
			content = view;
			addView(view, 0);
		}

		int menuWidth() {
			int w = 0;
			for (SwipeMenuItem item : menu.items) {
				if (item.visible) {
					w += item.width;
				}
			}
			return w;
		}

		void swipe(int scroll) {
			scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
		}

		/** Opens or closes after a swipe; true when open. */
		boolean settle() {
			if (getScrollX() > menuWidth() / 2) {
				scrollTo(menuWidth(), 0);
				return true;
			}
			close();
			return false;
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = content.getLayoutParams();
			int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
			int h = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			content.layout(0, 0, w, h);
			menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
		}
	}

	/** Hands the rows of the app's adapter out wrapped in Rows. */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new Row(getContext(), content, menu);
			} else if (row.content != content) {
				row.setContent(content);
			}
			row.position = position;
			if (row != openRow) {
				row.close();
			}
			if (menuRefresh != null) {
				menuRefresh.refresh(row.menu, position);
			}
			for (SwipeMenuItem item : row.menu.items) {
				item.refresh();
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
