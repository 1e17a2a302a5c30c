package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表
 *
 * Pulling the list down past its header's height and letting go starts a refresh
 * (OnRefreshListener); reaching the footer, or tapping it, loads the next page
 * (HistoryListener). headState takes one of RELEASE_TO_REFRESH, PULL_TO_REFRESH, REFRESHING or
 * DONE. Each load must be closed with onRefreshComplete / onLoadMoreComplete, or the next one is
 * not started.
 */
public class CustomListview extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	// 刷新模样的标识
	protected final static int RELEASE_TO_REFRESH = 0;	// 释放模式
	protected final static int PULL_TO_REFRESH = 1;		// 下拉模式
	protected final static int REFRESHING = 2;			// 刷新中
	protected final static int DONE = 3;				// 刷新完毕
	/** 下拉距离与头部位移之比 */
	private final static int RATIO = 2;

	protected Context mContext;
	protected int headState = DONE;

	/** 头部布局区域 */
	protected LinearLayout headView;
	protected ImageView arrowImage;
	protected ProgressBar headProgress;
	protected TextView tipsText;
	protected TextView lastUpdatedText;
	protected int headHeight;
	protected boolean isFlipped;
	protected RotateAnimation flipUpAnimation;
	protected RotateAnimation flipDownAnimation;
	protected String pullTip;			// 文本：下拉刷新
	protected String releaseTip;		// 文本：松开刷新
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** 尾部布局区域 */
	protected LinearLayout footerView;
	protected ProgressBar footerProgress;
	protected TextView footerInfoText;
	protected boolean footerShown;

	protected boolean refreshEnabled = true;	// 下拉是否可用
	protected boolean loadMoreEnabled = true;	// 加载更多是否可用
	protected boolean noMoreData;
	protected boolean autoLoadMore = true;	// 滚到底部自动加载
	protected boolean isRefreshing;
	protected boolean isLoadingMore;

	/** 下拉手势 */
	private boolean recording;
	private int startY;

	protected int firstVisibleItem;
	protected int visibleItemCount;
	protected int totalItemCount;

	// 回调
	protected ListListener refreshListener;
	protected ListListener historyListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected OnStateChangeListener stateChangeListener;

	public CustomListview(Context context) {
		super(context);
		initView(context);
	}

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Builds the header (hidden above the first row) and the footer (not added until load-more is
	 * enabled with a listener).
	 */
	protected void initView(Context context) {
		mContext = context;
		int pad = dp(10);

		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, pad, 0, pad);
		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.daily_arrow_down);
		arrowImage.setMinimumWidth(dp(24));
		arrowImage.setMinimumHeight(dp(24));
		headProgress = new ProgressBar(context);
		headProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(24), dp(24)));
		headProgress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		tipsText = text(context, 14);
		lastUpdatedText = text(context, 12);
		lastUpdatedText.setVisibility(View.GONE);
		texts.addView(tipsText);
		texts.addView(lastUpdatedText);
		headView.addView(arrowImage);
		headView.addView(headProgress);
		headView.addView(texts);
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headHeight, 0, pad);
		addHeaderView(headView, null, false);

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, pad, 0, pad);
		footerProgress = new ProgressBar(context);
		footerProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
		footerProgress.setVisibility(View.GONE);
		footerInfoText = text(context, 14);
		footerInfoText.setPadding(pad, 0, 0, 0);
		footerInfoText.setText(context.getString(R.string.more));
		footerView.addView(footerProgress);
		footerView.addView(footerInfoText);
		footerView.setOnClickListener(this);

		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		super.setOnScrollListener(this);
		headState = DONE;
		updateHeaderState();
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private static TextView text(Context context, int sp) {
		TextView t = new TextView(context);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		t.setTextColor(Color.GRAY);
		return t;
	}

	/**
	 * 测量View的大小
	 */
	protected void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int wSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int hSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(wSpec, hSpec);
	}

	// ---------------------------------------------------------------- 下拉刷新

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled && refreshListener != null && !isLoadingMore) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0 && !recording) {
					recording = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = y;
				}
				if (recording && headState != REFRESHING) {
					int distance = (y - startY) / RATIO;
					if (distance <= 0) {
						if (headState != DONE) {
							headState = DONE;
							updateHeaderState();
						}
						break;
					}
					int old = headState;
					headState = distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (old == RELEASE_TO_REFRESH && headState == PULL_TO_REFRESH) {
						isFlipped = true;
					}
					headView.setVisibility(View.VISIBLE);
					headView.setPadding(0, distance - headHeight, 0, headView.getPaddingBottom());
					if (old != headState) {
						updateHeaderState();
					}
					setSelection(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headState == RELEASE_TO_REFRESH) {
					headState = REFRESHING;
					updateHeaderState();
					onRefresh();
				} else if (headState == PULL_TO_REFRESH) {
					headState = DONE;
					updateHeaderState();
				}
				recording = false;
				isFlipped = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 更新顶部布局
	 */
	protected void updateHeaderState() {
		switch (headState) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipsText.setText(TextUtils.isEmpty(releaseTip) ? getContext().getString(R.string.loosen_refresh) : releaseTip);
			break;
		case PULL_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			if (isFlipped) {
				isFlipped = false;
				arrowImage.startAnimation(flipDownAnimation);
			}
			tipsText.setText(TextUtils.isEmpty(pullTip) ? getContext().getString(R.string.pull_refresh) : pullTip);
			break;
		case REFRESHING:
			headView.setVisibility(View.VISIBLE);
			headView.setPadding(0, headView.getPaddingBottom(), 0, headView.getPaddingBottom());
			headProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(getContext().getString(R.string.loading) + "...");
			break;
		case DONE:
		default:
			headView.setPadding(0, -1 * headHeight, 0, headView.getPaddingBottom());
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			tipsText.setText(TextUtils.isEmpty(pullTip) ? getContext().getString(R.string.pull_refresh) : pullTip);
			break;
		}
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged();
		}
	}

	/** 通知刷新监听器 */
	protected void onRefresh() {
		isRefreshing = true;
		noMoreData = false;
		if (!isLoadingMore) {
			footerInfoText.setText(getContext().getString(R.string.more));
		}
		if (refreshListener != null) {
			notify(refreshListener, REFRESH_NAMES);
		}
	}

	/**
	 * 显示"刷新中"并通知刷新监听器（代码触发的刷新）
	 */
	public void startRefresh() {
		setSelection(0);
		headState = REFRESHING;
		updateHeaderState();
		onRefresh();
	}

	public void refresh() {
		startRefresh();
	}

	public void autoRefresh() {
		startRefresh();
	}

	public void startFirstLoad() {
		startRefresh();
	}

	/** 只显示"刷新中"，不通知监听器（数据由调用方自己加载） */
	public void showRefreshing() {
		isRefreshing = true;
		headState = REFRESHING;
		updateHeaderState();
	}

	public void prepareRefresh() {
		showRefreshing();
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		onRefreshComplete(dateFormat.format(new Date()));
	}

	/**
	 * 刷新完成; it ends a load-more too, as the list handlers that call only this expect
	 *
	 * @param lastUpdated 显示的更新时间，空则不显示
	 */
	public void onRefreshComplete(String lastUpdated) {
		isRefreshing = false;
		headState = DONE;
		setRefreshTime(lastUpdated);
		updateHeaderState();
		onLoadMoreComplete();
	}

	public void refreshComplete() {
		onRefreshComplete();
	}

	public void refreshComplete(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void refresh(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopRefresh(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setRefreshTimeText(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	/** 设置上次更新时间 */
	public void setRefreshTime(String lastUpdated) {
		if (TextUtils.isEmpty(lastUpdated)) {
			lastUpdatedText.setVisibility(View.GONE);
		} else {
			lastUpdatedText.setText(lastUpdated);
			lastUpdatedText.setVisibility(View.VISIBLE);
		}
	}

	/** 回到初始状态：不在刷新、不在加载 */
	public void resetState() {
		isRefreshing = false;
		isLoadingMore = false;
		recording = false;
		headState = DONE;
		updateHeaderState();
		footerProgress.setVisibility(View.GONE);
		if (!noMoreData) {
			footerInfoText.setText(getContext().getString(R.string.more));
		}
	}

	public void initState() {
		resetState();
	}

	public void reset() {
		resetState();
	}

	public void enableRefresh() {
		refreshEnabled = true;
	}

	public void disableRefresh() {
		refreshEnabled = false;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setPullRefreshEnable(boolean enabled) {
		refreshEnabled = enabled;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	// ---------------------------------------------------------------- 加载更多

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			loadMore();
		}
	}

	/**
	 * 加载下一页；刷新中、加载中、没有更多或未启用时不加载
	 */
	protected void loadMore() {
		if (!loadMoreEnabled || noMoreData || isRefreshing || isLoadingMore || historyListener == null) {
			return;
		}
		isLoadingMore = true;
		// a list that hid its footer until the end is reached shows it while the page loads
		showFooter();
		footerProgress.setVisibility(View.VISIBLE);
		footerInfoText.setText(getContext().getString(R.string.loading) + "...");
		notify(historyListener, HISTORY_NAMES);
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		footerProgress.setVisibility(View.GONE);
		if (!noMoreData) {
			footerInfoText.setText(getContext().getString(R.string.more));
		}
	}

	public void loadMoreComplete() {
		onLoadMoreComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	/** 启用加载更多：显示尾部 */
	public void enableLoadMore() {
		loadMoreEnabled = true;
		noMoreData = false;
		if (!isLoadingMore) {
			footerInfoText.setText(getContext().getString(R.string.more));
		}
		showFooter();
	}

	/** 停用加载更多：隐藏尾部 */
	public void disableLoadMore() {
		loadMoreEnabled = false;
		hideFooter();
	}

	public void setLoadMoreEnabled() {
		enableLoadMore();
	}

	public void setLoadMoreEnabled(boolean enabled) {
		if (enabled) {
			enableLoadMore();
		} else {
			disableLoadMore();
		}
	}

	public boolean isLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	public void showLoadMore() {
		enableLoadMore();
	}

	public void hideLoadMore() {
		disableLoadMore();
	}

	public void disableHistory() {
		disableLoadMore();
	}

	public void initLoadMore() {
		isLoadingMore = false;
		enableLoadMore();
		onLoadMoreComplete();
	}

	/** 没有更多数据：尾部显示提示，不再加载 */
	public void setNoMoreData() {
		noMoreData = true;
		isLoadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerInfoText.setText(getContext().getString(R.string.no_more_data));
	}

	public void showFooter() {
		if (!footerShown) {
			footerShown = true;
			addFooterView(footerView, null, false);
		}
	}

	public void hideFooter() {
		if (footerShown) {
			footerShown = false;
			removeFooterView(footerView);
		}
	}

	public void hideFooterView() {
		hideFooter();
	}

	public boolean isFooterShown() {
		return footerShown;
	}

	// ---------------------------------------------------------------- 滚动

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	public void setCustomListviewOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	// ---------------------------------------------------------------- 设置

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/** 设置下拉刷新监听器 */
	public void setonRefreshListener(ListListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 设置加载更多监听器；有监听器时显示尾部 */
	public void setonHistoryListener(ListListener historyListener) {
		this.historyListener = historyListener;
		if (historyListener != null && loadMoreEnabled) {
			showFooter();
		}
	}

	/** 下拉状态变化监听器 */
	public void setonHistoryDonotDragListener(OnStateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	public void setHeadViewBackgroundResource(int resource) {
		headView.setBackgroundResource(resource);
	}

	public void setHeadViewBackgroundColor(int color) {
		headView.setBackgroundColor(color);
	}

	public void setFooterViewBackgroundResource(int resource) {
		footerView.setBackgroundResource(resource);
	}

	public void setFooterViewBackgroundColor(int color) {
		footerView.setBackgroundColor(color);
	}

	/** 设置"下拉刷新"的提示语 */
	public void setTipsPull(String tip) {
		this.pullTip = tip;
		if (headState == DONE || headState == PULL_TO_REFRESH) {
			updateHeaderState();
		}
	}

	/** 设置"释放刷新"的提示语 */
	public void setTipsToRefresh(String tip) {
		this.releaseTip = tip;
	}

	// ---------------------------------------------------------------- 其他名字

	/** 刷新与加载更多都结束 */
	public void onLoadFinished() {
		onRefreshComplete();
		onLoadMoreComplete();
	}

	public void onLoadComplete(String lastUpdated) {
		onRefreshComplete(lastUpdated);
		onLoadMoreComplete();
	}

	public void reset(String lastUpdated) {
		onLoadComplete(lastUpdated);
	}

	public void onLoadComplete() {
		onLoadMoreComplete();
	}

	public void onHistoryComplete() {
		onLoadMoreComplete();
	}

	public void completeLoadMore() {
		onLoadMoreComplete();
	}

	public void finishLoadMore() {
		onLoadMoreComplete();
	}

	public void stopFooter() {
		onLoadMoreComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void completeRefresh(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void completeLoading(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setLastUpdateTime(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setLastUpdateText(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setUpdateTime(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setRefreshText(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setRefreshSubTitle(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setStatusText(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void showEmptyMessage(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	/** 关闭下拉头部 */
	public void hideHeader() {
		onRefreshComplete("");
	}

	public void showHeader() {
		enableRefresh();
	}

	public void initRefresh() {
		startRefresh();
	}

	public void refreshList() {
		startRefresh();
	}

	public void showRefreshHeader() {
		showRefreshing();
	}

	public void RefreshOneTime() {
		showRefreshing();
	}

	public void resetRefresh() {
		resetState();
	}

	public void prepare() {
		resetState();
	}

	public void initRefreshState() {
		resetState();
	}

	public void resetView() {
		resetState();
	}

	public void resetLoadState() {
		resetState();
	}

	public void setup() {
		resetState();
	}

	public void init() {
		resetState();
	}

	public void initList() {
		resetState();
	}

	public void prepareList() {
		resetState();
	}

	public void initHeader() {
		resetState();
	}

	public void resetHeader() {
		resetState();
	}

	public void initRefreshView() {
		resetState();
	}

	public void finishLoading() {
		resetState();
	}

	public void setupDefaults() {
		resetState();
	}

	public void initView() {
		resetState();
	}

	/** 重画各行 */
	public void refreshView() {
		invalidateViews();
	}

	/** 还有更多数据：尾部恢复为"更多" */
	public void resetFooter() {
		noMoreData = false;
		onLoadMoreComplete();
	}

	public void setHasMoreData() {
		resetFooter();
	}

	public void showNoMoreFooter() {
		setNoMoreData();
	}

	public void onNoMoreData() {
		setNoMoreData();
	}

	public void hideHistoryFooter() {
		disableLoadMore();
	}

	public void hideHistoryView() {
		disableLoadMore();
	}

	public void initFooterView() {
		disableLoadMore();
	}

	public void showHistoryFooter() {
		enableLoadMore();
	}

	public void showHistoryView() {
		enableLoadMore();
	}

	public void showLoadMoreFooter() {
		enableLoadMore();
	}

	public void showFooterView() {
		enableLoadMore();
	}

	public void enableHistory() {
		enableLoadMore();
	}

	public void setPullLoadEnabled(boolean enabled) {
		setLoadMoreEnabled(enabled);
	}

	public boolean hasFooter() {
		return isFooterShown();
	}

	/** 尾部提示语；空则恢复为"更多" */
	public void setFooterText(String text) {
		if (TextUtils.isEmpty(text)) {
			footerInfoText.setText(getContext().getString(noMoreData ? R.string.no_more_data : R.string.more));
		} else {
			footerInfoText.setText(text);
		}
	}

	public void setFooterHint(String text) {
		setFooterText(text);
	}

	/** 滚到底部时是否自动加载（否则只在点击尾部时加载） */
	public void setIsAutoLoadMore(boolean auto) {
		autoLoadMore = auto;
	}

	/**
	 * 列表放在 ScrollView 里时：把高度设为全部行的高度
	 */
	public void refreshHeight() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int width = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels,
				MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, this);
			item.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = height + getDividerHeight() * (adapter.getCount() - 1) + getPaddingTop() + getPaddingBottom();
			setLayoutParams(params);
		}
	}

	// ---------------------------------------------------------------- 监听器

	/** Names a refresh listener implements its callback under, in the order they are looked for. */
	private static final String[] REFRESH_NAMES = {"onRefresh", "onPullRefresh", "onPullUpRefresh", "onReresh", "onLoadMore"};
	/** Names a load-more listener implements its callback under. */
	private static final String[] HISTORY_NAMES = {"onLoadMore", "onLoadHistory", "onHistory", "loadMore", "onLoad", "loadHistoryRefresh", "onRefresh"};

	/**
	 * Calls the callback the listener implements: the first of the names whose method the
	 * listener's class declares itself (the others are the interface's empty defaults).
	 */
	static void notify(ListListener listener, String[] names) {
		for (String name : names) {
			try {
				if (listener.getClass().getMethod(name).isDefault()) {
					continue;
				}
			} catch (NoSuchMethodException e) {
				continue;
			}
			switch (name) {
			case "onRefresh": listener.onRefresh(); return;
			case "onPullRefresh": listener.onPullRefresh(); return;
			case "onPullUpRefresh": listener.onPullUpRefresh(); return;
			case "onReresh": listener.onReresh(); return;
			case "onLoadMore": listener.onLoadMore(); return;
			case "onLoadHistory": listener.onLoadHistory(); return;
			case "onHistory": listener.onHistory(); return;
			case "loadMore": listener.loadMore(); return;
			case "onLoad": listener.onLoad(); return;
			case "loadHistoryRefresh": listener.loadHistoryRefresh(); return;
			default: return;
			}
		}
	}

	/**
	 * The names the list's listeners implement their callback under. The screens name it in many
	 * ways (and some name a load-more callback onRefresh); each listener implements one, the rest
	 * stay empty.
	 */
	public interface ListListener {
		default void onRefresh() {
		}

		default void onPullRefresh() {
		}

		default void onPullUpRefresh() {
		}

		default void onReresh() {
		}

		default void onLoadMore() {
		}

		default void onLoadHistory() {
		}

		default void onHistory() {
		}

		default void loadMore() {
		}

		default void onLoad() {
		}

		default void loadHistoryRefresh() {
		}
	}

	/** 刷新事件监听器 */
	public interface OnRefreshListener extends ListListener {
	}

	/** 上拉刷新监听器 */
	public interface OnPullUpListener extends OnRefreshListener {
	}

	/** 加载更多（历史）事件监听器 */
	public interface HistoryListener extends ListListener {
	}

	public interface OnLoadMoreListener extends HistoryListener {
	}

	public interface OnHistoryListener extends HistoryListener {
	}

	public interface OnHistoryRefreshListener extends HistoryListener {
	}

	/** 下拉状态变化监听器 */
	public interface OnStateChangeListener {
		void onStateChanged();
	}

	/**
	 * 列表滚动监听器；子类覆盖 onScroll/onScrollStateChanged 或 onListScroll/onListScrollStateChanged
	 */
	public static class OnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			onListScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		public void onListScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
