package com.wellavan.lightapp.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;

/**
 * Hands out the wrapped adapter's rows inside SwipeMenuLayouts. Subclasses fill each row's menu
 * (createMenu), adjust it for a position (updateMenu) and hear button taps (onItemClick).
 */
public class SwipeMenuBaseAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

	private final ListAdapter adapter;
	private final Context context;

	public SwipeMenuBaseAdapter(Context context, ListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/** Fills a new row's menu. */
	public void createMenu(SwipeMenu menu) {
	}

	/** Adjusts a row's menu for the position it is about to show. */
	public void updateMenu(SwipeMenu menu, int position) {
	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
		View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
		if (layout == null) {
			SwipeMenu menu = new SwipeMenu(context);
			createMenu(menu);
			SwipeMenuView menuView = new SwipeMenuView(context, menu);
			menuView.setOnSwipeItemClickListener(this);
			layout = new SwipeMenuLayout(content, menuView);
		} else {
			layout.setContentView(content);
			layout.closeMenu();
		}
		layout.setPosition(position);
		updateMenu(layout.getMenuView().getMenu(), position);
		layout.getMenuView().refresh();
		return layout;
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
