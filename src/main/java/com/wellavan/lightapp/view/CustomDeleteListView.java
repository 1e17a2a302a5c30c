/*
 * A list view that adds swipe-open row menus to the pull-to-refresh and load-more state it
 * inherits, all driven from onTouchEvent. swipeMode tracks a gesture: 0 undecided, 1 horizontal
 * swipe on a row's SwipeMenuLayout, 2 vertical. Rows can start a swipe only when their
 * ApplyListAdapter entry has status "1". setAdapter keeps the raw adapter for lookups, shows the
 * last refresh time and hands the list a CustomDeleteListAdapter wrapper.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import com.wellavan.lightapp.kaoqin.adapter.ApplyListAdapter;
import com.wellavan.lightapp.view.adapter.SwipeMenuLayout;

import java.util.Calendar;

public class CustomDeleteListView extends CustomForDeteleListview {

	/**
	 * List position under the last DOWN; set to -1 once a swipe ends with the menu closed.
	 */
	private int touchedPosition;
	SwipeMenuLayout touchedMenuLayout;

	com.baoyz.swipemenulistview.SwipeMenuCreator menuCreator;
	OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	com.baoyz.swipemenulistview.OnMenuRefreshListener menuRefresher;

	private int swipeMode;
	private float downX, downY;
	/**
	 * Given in dp and converted to pixels once by initThresholds; at density 2 they become 6 and
	 * 10 px. A second call would scale them again.
	 */
	private int swipeThresholdX = 3;
	private int swipeThresholdY = 5;
	private android.view.animation.Interpolator closeInterpolator;
	private android.view.animation.Interpolator openInterpolator;

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getContext()
						.getResources().getDisplayMetrics());
	}

	private void initThresholds() {
		swipeThresholdX = dpToPx(swipeThresholdX);
		swipeThresholdY = dpToPx(swipeThresholdY);
		swipeMode = 0;
	}

	public CustomDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initThresholds();
	}

 	public Interpolator getOpenInterpolator() {
 		return openInterpolator;
 	}

 	public Interpolator getCloseInterpolator() {
 		return closeInterpolator;
 	}
 	
	@Override
 	public boolean onInterceptTouchEvent(MotionEvent ev) {

 		return super.onInterceptTouchEvent(ev);
 	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a touched swipe row only DOWN is handled here; other actions, pull-to-refresh
		// moves included, go straight to the parent.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && touchedMenuLayout == null) {
			return super.onTouchEvent(ev);
		}

		switch (MotionEventCompat.getActionMasked(ev)) {

		case MotionEvent.ACTION_DOWN:

			int oldPos = touchedPosition;
			downX = ev.getX();
			downY = ev.getY();
			swipeMode = 0;

			touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

			// 当选中状态的侧滑菜单被点击时直接返回
			if (touchedPosition == oldPos && touchedMenuLayout != null
					&& touchedMenuLayout.isOpen()) {
				swipeMode = 1;
				touchedMenuLayout.onSwipe(ev);
				return true;
			}

			// 获取当前触摸的条目视图
			View currentTouchView = getChildAt(touchedPosition - getFirstVisiblePosition());

			// Closes the first open menu found among the visible rows and consumes the DOWN, so a
			// tap elsewhere only closes it; out-of-range indexes give null children and are
			// skipped.
			for (int i = 0; i < adapter.getCount() - 1; i++) {
				View view = getChildAt(i - getFirstVisiblePosition());
				if (view instanceof SwipeMenuLayout) {
					SwipeMenuLayout layout = (SwipeMenuLayout) view;
					if (layout != null) {
						if (layout.isOpen()) {
							layout.smoothCloseMenu();
							touchedMenuLayout = null;
							return true;
						}
					}
				}
			}

			if (touchedMenuLayout != null && touchedMenuLayout.isOpen()) {
				touchedMenuLayout.smoothCloseMenu();
				touchedMenuLayout = null;
				// A copy of the event with its action set to CANCEL goes back through this method,
				// which passes it to the parent because no row is touched any more, so the list
				// drops the press.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				onTouchEvent(cancel);
				return true;
			}

			if (currentTouchView instanceof SwipeMenuLayout) {
				touchedMenuLayout = (SwipeMenuLayout) currentTouchView;
			} else {
				touchedMenuLayout = null;
			}

			// 如果在选中的SwipeMenuLayout上，则对其进行触摸
			if (touchedMenuLayout != null) {
				touchedMenuLayout.onSwipe(ev);
			}


			// The pull start is recorded only when the list is at its top.
			if (hasListener && pullEnabled) {
				headView.setVisibility(VISIBLE);
				if (firstVisibleItem == 0 && !isHeaderShown) {
					isHeaderShown = true;
					pullStartY = (int) ev.getY();
				}
				scrollOffset = (int) ev.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:

			float dy = Math.abs(ev.getY() - downY);
			float dx = Math.abs(ev.getX() - downX);

			// Moves of up to 150 px vertically from the DOWN point are handled as possible swipes;
			// larger ones go to the pull-to-refresh code below.
			if (dy <= 150) {
				if (adapter == null)
					break;
			
				if (touchedPosition - getHeaderViewsCount() < 0
						|| touchedPosition - getHeaderViewsCount() >= adapter.getCount()) {
					return true;
				}
 				// The adapter has to be an ApplyListAdapter; rows whose status is not "1" never
 				// start a swipe.
 				if ("1".equals(((ApplyListAdapter) adapter).getLeave(
						touchedPosition - getHeaderViewsCount()).status)) {

 					if (swipeMode == 1) {
 						if (touchedMenuLayout != null) {
 							touchedMenuLayout.onSwipe(ev);
 						}
 						// While swiping, the selector is cleared and the parent gets a CANCEL so
 						// the row press and list scroll stop.
 						getSelector().setState(new int[] { 0 });
 						ev.setAction(MotionEvent.ACTION_CANCEL);
 						super.onTouchEvent(ev);
 						return true;
 					} else if (swipeMode == 0) {
 						// The vertical test comes first, so a move past the Y threshold locks mode
 						// 2 even when dx is larger.
 						if (Math.abs(dy) > swipeThresholdY) {
 							swipeMode = 2;
 						} else if (dx > swipeThresholdX) {
 							swipeMode = 1;
 							if (swipeListener != null) {
 								swipeListener.onSwipeStart(touchedPosition);
 							}
 						}
 					}
				}
				break;
			}

			// 下拉刷新：跟随手指移动更新头部状态
			if (hasListener) {
				headView.setVisibility(VISIBLE);
				int currentY = (int) ev.getY();
				if (!isHeaderShown && firstVisibleItem == 0) {
					isHeaderShown = true;
					pullStartY = currentY;
				}
				if (headState != REFRESHING && isHeaderShown && headState != 4 && !isLoadingMore) {
					if (headState == RELEASE_TO_REFRESH) {
						setSelection(0);
						// Pull distance is divided by 3 before it is compared with the header
						// height: with headHeight 60, a 150 px pull gives 50 and stays in pull
						// state, a 180 px pull gives 60 and becomes release.
						if ((currentY - pullStartY) / 3 < headHeight
								&& currentY - pullStartY > 0) {
							headState = PULL_TO_REFRESH;
							updateHeaderState();
						} else if (currentY - pullStartY <= 0) {
							headState = DONE;
							updateHeaderState();
						}
					}
					if (headState == PULL_TO_REFRESH) {
						setSelection(0);
						if ((currentY - pullStartY) / 3 >= headHeight) {
							headState = RELEASE_TO_REFRESH;
							isFlipped = true;
							updateHeaderState();
						} else if (currentY - pullStartY <= 0) {
							headState = DONE;
							updateHeaderState();
						}
					}
					if (headState == DONE && currentY - pullStartY > 0) {
						headState = PULL_TO_REFRESH;
						updateHeaderState();
					}
					if (headState == PULL_TO_REFRESH) {
						// Header padding follows a third of the pull: a 90 px pull with headHeight
						// 60 gives -60 + 30 = -30, so half the header shows.
						headView.setPadding(0, headHeight * -1 + (currentY - pullStartY) / 3, 0, 0);
					}
					if (headState == RELEASE_TO_REFRESH) {
						headView.setPadding(0, (currentY - pullStartY) / 3 - headHeight, 0, 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			float dY_up = Math.abs(ev.getY() - downY);
			// A lift more than 100 px from the start, outside a swipe, counts as a pull or scroll
			// gesture; otherwise any swipe ends.
			if (dY_up > 100 && swipeMode != 1) {
 				if (hasListener) {
					// At the top, lifting in release state starts a refresh and lifting in pull
					// state folds the header away.
					if (getFirstVisiblePosition() == 0) {
						if (headState == REFRESHING || headState == 4 || isLoadingMore) {
						} else {
							if (headState == DONE) {
 							}
							if (headState == PULL_TO_REFRESH) {
 								headState = DONE;
								updateHeaderState();
							}
							if (headState == RELEASE_TO_REFRESH) {
 								headState = REFRESHING;
								updateHeaderState();
								onRefresh();
							}
						}
					} else {

						// At the bottom, moving the finger up more than 150 px since the DOWN
						// loads more, unless a refresh or a load is already running.
						if ((getLastVisiblePosition() == totalItemCount - 1)) {
							lastScrollY = (int) ev.getY();
							if (scrollOffset - lastScrollY > 150
									&& footerEnabled) {
								if (isRefreshing) {
								} else if (isLoadingMore) {
								} else if (headState == REFRESHING) {
								} else {
									onLoadMore();
								}
							}
						}
					}
					isHeaderShown = false;
					isFlipped = false;
				}
			} else {
				isHeaderShown = false;

		// The swipe ends: the menu gets the UP and, if it ended closed, the row is forgotten. The
		// listener gets the position saved before that, and the parent gets a CANCEL so no click
		// fires.
		if (swipeMode == 1) {
			int swipedPosition = touchedPosition;
			if (touchedMenuLayout != null) {
				touchedMenuLayout.onSwipe(ev);
 
				if (!touchedMenuLayout.isOpen()) {
					touchedPosition = -1;
					touchedMenuLayout = null;
				}
			}
			if (swipeListener != null) {
				swipeListener.onSwipeEnd(swipedPosition);
			}
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(ev);
			return true;
		}
			}
		}

		return super.onTouchEvent(ev);
	}

	private BaseAdapter adapter;
	
	@Override
	public void setAdapter(BaseAdapter adapter) {
 		// An empty lastUpdate shows the current time as the last refresh.
 		setAdapter(adapter, "");
	}
	public void setNewKaoQinListAdapter(final BaseAdapter adapter) {
		
		// Only stores the adapter used by the touch logic; it is not installed in the list.
		this.adapter = adapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter2, String lastUpdate) {
		this.adapter = adapter2;
		String updateDateString;
		// dateFormat and lastUpdatedText belong to the parent class.
		if ("".equalsIgnoreCase(lastUpdate)) {
			updateDateString = dateFormat.format(Calendar.getInstance()
					.getTime());
		} else {
			updateDateString = lastUpdate;
		}
		lastUpdatedText.setText(getContext().getString(
				com.welmerex.wellavan.client.R.string.last_refresh_2)
				+ ":" + updateDateString);
		// The list shows the wrapper, while the raw adapter is kept for counts and status lookups
		// in onTouchEvent.
		super.setAdapter(new CustomDeleteListAdapter(this, getContext(), adapter2));
	}

	public void setMenuRefresh(com.baoyz.swipemenulistview.OnMenuRefreshListener menucllbeak) {
		this.menuRefresher = menucllbeak;
	}

	/**
	 * Register a callback to be invoked when a menu item is clicked.
	 *
	 * @param onMenuItemClickListener
	 *            The callback that will run
	 */
	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	public static interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index);
	}

	public static interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		this.closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		this.openInterpolator = interpolator;
	}

	public void setMenuCreator(com.baoyz.swipemenulistview.SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}



}
