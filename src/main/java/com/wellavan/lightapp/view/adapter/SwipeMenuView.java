package com.wellavan.lightapp.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, side by side. A tap on a button reports the row's position,
 * the menu and the button's index to the item-click listener.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	/** Hears taps on a menu button. */
	public interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
	}

	private final SwipeMenu menu;
	private final List<TextView> buttons = new ArrayList<TextView>();
	private OnSwipeItemClickListener onItemClickListener;
	private SwipeMenuLayout layout;
	private int position;

	public SwipeMenuView(Context context, SwipeMenu menu) {
		super(context);
		this.menu = menu;
		setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			TextView button = new TextView(context);
			button.setId(i);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);
			addView(button, new LinearLayout.LayoutParams(items.get(i).width, LayoutParams.MATCH_PARENT));
			buttons.add(button);
		}
		refresh();
	}

	/** Shows the menu items' present titles, colours, widths and visibility on the buttons. */
	public void refresh() {
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < buttons.size() && i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = buttons.get(i);
			button.setText(item.title);
			if (item.titleColor != 0) {
				button.setTextColor(item.titleColor);
			}
			if (item.titleSize > 0) {
				button.setTextSize(item.titleSize);
			}
			button.setBackgroundDrawable(item.background);
			button.setVisibility(item.visible ? VISIBLE : GONE);
			if (button.getLayoutParams() != null) {
				button.getLayoutParams().width = item.width;
			}
		}
		requestLayout();
	}

	/** The width the visible buttons take. */
	public int getMenuWidth() {
		int w = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			if (item.visible) {
				w += item.width;
			}
		}
		return w;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null && layout != null && layout.isOpen()) {
			onItemClickListener.onItemClick(this, menu, v.getId());
		}
	}

	public SwipeMenu getMenu() {
		return menu;
	}

	public OnSwipeItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setLayout(SwipeMenuLayout layout) {
		this.layout = layout;
	}

	/** The adapter position of the row this menu belongs to. */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
