package com.wellavan.lightapp.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row: the adapter's view with its swipe menu to the right, shown by sliding the row left.
 */
public class SwipeMenuLayout extends ViewGroup {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;

	private View contentView;
	private final SwipeMenuView menuView;
	private int state = STATE_CLOSE;
	private float downX;
	private int startScroll;
	private int position;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		menuView.setLayout(this);
		addView(contentView);
		addView(menuView);
	}

	/** Whether the menu is open. */
	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	/** Follows a swipe: the row slides with the finger, and on lift it opens past half the menu. */
	public boolean onSwipe(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			startScroll = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			swipe((int) (startScroll + downX - event.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() > menuView.getMenuWidth() / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Closes the menu. */
	public void smoothCloseMenu() {
		closeMenu();
	}

	public void closeMenu() {
		state = STATE_CLOSE;
		scrollTo(0, 0);
	}

	public void openMenu() {
		state = STATE_OPEN;
		scrollTo(menuView.getMenuWidth(), 0);
	}

	private void swipe(int scroll) {
		scrollTo(Math.max(0, Math.min(menuView.getMenuWidth(), scroll)), 0);
	}

	public View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (view != contentView) {
			removeView(contentView);
			contentView = view;
			addView(view, 0);
		}
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		menuView.setPosition(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		int h = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(menuView.getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		contentView.layout(0, 0, w, h);
		menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
	}
}
