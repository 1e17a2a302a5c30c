/*
 * A ListView with a pull-to-refresh header and a tap-to-load-more footer, both driven by flags and
 * a header state. initView inflates the header and footer and hides the header by giving it a
 * negative top padding equal to its measured height. It also makes the list its own scroll
 * listener and the footer's click listener. A footer tap calls onLoadMore, which hands off to the
 * OnLoadMoreListener; the caller must then call onLoadMoreComplete, or later taps are ignored.
 * refreshComplete returns the header to DONE through updateHeaderState, which maps each state to
 * the arrow, spinner and tip text.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomForDeteleListview extends ListView implements View.OnClickListener, AbsListView.OnScrollListener{
	protected Context mContext;

	// 刷新模样的标识
	protected final static int	RELEASE_TO_REFRESH	= 0;								// 释放模式
	protected final static int	PULL_TO_REFRESH	= 1;									// 下拉模式
	/**
	 * Current header state, one of the four constants above; it starts at DONE and
	 * updateHeaderState reads it to redraw the header.
	 */
	protected int				headState;
	protected final static int	REFRESHING	= 2;										// 刷新中
	protected final static int	DONE	= 3;												// 刷新完毕
	/** 尾部布局区域 */
	protected boolean footerEnabled;												// 底部是否可见
	protected LinearLayout footerView;
	protected LinearLayout footerLayout;
	protected TextView footerInfoText;
	protected ProgressBar footerProgress;
	protected View moreLineView;

	/** 头部布局区域 */
	protected boolean isFlipped;															// 是否翻转上箭头
	protected boolean isRefreshing;													// 是否正在刷新
	/**
	 * Set by onLoadMore and cleared only by onLoadMoreComplete; while true, onClick ignores footer
	 * taps.
	 */
	protected boolean isLoadingMore;													// 是否正在加载更多
	protected LinearLayout headView;
	protected ImageView arrowImage;
	protected ProgressBar headProgress;
	protected TextView tipsText;
	protected TextView lastUpdatedText;
	/**
	 * Measured header height in pixels; a top padding of minus this value pushes the header fully
	 * above the list, e.g. a 60 px header gets padding -60.
	 */
	protected int headHeight;
	protected int headWidth;
	protected int lastScrollY;
	protected int pullStartY;
	/**
	 * Timestamp pattern of year-month-day and 24-hour time to the second.
	 */
	public SimpleDateFormat dateFormat;
	protected LayoutInflater inflater;
	protected RotateAnimation flipUpAnimation;
	protected RotateAnimation flipDownAnimation;
	protected String pullTip; 														// 文本：下拉刷新
	protected String releaseTip; 														// 文本：松开刷新
	protected boolean isHeaderShown;													// Header是否显示
	protected boolean pullEnabled= true;												// 下拉是否可用
	protected boolean loadMoreEnabled = true;											// 加载更多是否可用

	/**
	 * Copied from each onScroll callback.
	 */
	protected int firstVisibleItem;
	protected int totalItemCount;
	protected int scrollOffset;
	
	// 回调
	protected OnLoadMoreListener loadMoreListener;
	protected OnRefreshListener refreshListener;
	/**
	 * Outside scroll observer; setOnScrollListener is taken by the list itself, so onScroll
	 * forwards every callback here.
	 */
	protected CustomListviewOnScrollListener scrollListener;

	
	/**
	 * Set true once either the refresh or the load-more listener is registered.
	 */
	protected boolean hasListener;


	/**
	 * This is the class's only constructor, so the view is built from a layout file.
	 */
	public CustomForDeteleListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context context){
		mContext =context;
		footerEnabled =true;
		dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		inflater =LayoutInflater.from(context);
		// 头部布局区域
		headView =(LinearLayout) inflater.inflate(R.layout.daily_listview_head,null);
		arrowImage =(ImageView) headView.findViewById(R.id.head_arrowImageView);
		// Minimum size in pixels, so the arrow area stays at least 70 by 50 even if the image is
		// smaller.
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headProgress =(ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText =(TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText =(TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedText.setVisibility(View.INVISIBLE);
		// The header has not been laid out yet, so it is measured by hand to learn its height
		// before it is hidden.
		measureView(headView);
		headHeight =headView.getMeasuredHeight();
		headWidth =headView.getMeasuredWidth();
		// A negative top padding equal to the header's height slides it out of sight while it
		// stays in the list as its first row.
		headView.setPadding(0, (-1 * headHeight), 0, 0);
		headView.invalidate();
		// Header and footer are both added here, before any setAdapter call, which older Android
		// versions require; both are added as non-selectable rows.
		addHeaderView(headView,null,false);
		// 底部布局区域
		footerView =(LinearLayout) inflater.inflate(R.layout.daily_listview_footer,null);
		moreLineView = footerView.findViewById(R.id.moreLine);
		footerLayout =(LinearLayout)footerView.findViewById(R.id.footer_ll);
		footerProgress =(ProgressBar)footerView.findViewById(R.id.footer_progressBar);
		footerInfoText =(TextView)footerView.findViewById(R.id.footer_infoText);
		footerLayout.setOnClickListener(this);
		addFooterView(footerView ,null, false);
		//滑动事件
		setOnScrollListener(this);
		// 动画
		flipUpAnimation =new RotateAnimation(0,-180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		// Turns the arrow about its centre from 0 to -180 degrees over 250 ms; fillAfter keeps it
		// pointing up once the animation ends.
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
	
		flipDownAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 
				0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		// The reverse turn, from -180 back to 0 over 200 ms, also held at its end position.
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		// The header starts in DONE, which matches the negative padding set above.
		headState =DONE;
		hasListener =false;
		isRefreshing =false;
		isLoadingMore=false;
	}
	
	/**
	 * 测量View的大小
	 * @param v
	 */
	protected void measureView(View v){
		// A view inflated with a null parent has no layout params, so a default of match-parent
		// width and wrap-content height is used.
		ViewGroup.LayoutParams p =v.getLayoutParams();
		if(p ==null){
			p =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a zero parent spec and no padding, a fixed width is measured exactly, while
		// FILL_PARENT or WRAP_CONTENT leaves the width unspecified, so the view takes its natural
		// width.
		int wSpec =ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int hSpec =p.height;
		// A positive height is used exactly; zero or the negative wrap and match constants are
		// measured unspecified, so the view reports the natural height that initView then reads.
		if(hSpec >0){
			hSpec = MeasureSpec.makeMeasureSpec(hSpec,MeasureSpec.EXACTLY);
		} else {
			hSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		v.measure(wSpec, hSpec);
	}

	/**
	 * 刷新完成
	 * 
	 * @param lastUpdated 要更新的时间
	 */
	public void refreshComplete(final String lastUpdated){
		if("".equalsIgnoreCase(lastUpdated)) {
			dateFormat.format(Calendar.getInstance().getTime());
		}

		// DONE re-hides the header and resets the arrow and tip; isRefreshing is cleared
		// afterwards so that footer taps are accepted again.
		headState =DONE;
		updateHeaderState();
		isRefreshing =false;
	}

	/**
	 * 更新顶部布局
	 */
	protected void updateHeaderState(){
		switch(headState) {
			case RELEASE_TO_REFRESH:
				arrowImage.setVisibility(View.VISIBLE);
				headProgress.setVisibility(View.INVISIBLE);
				tipsText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				// The animation is cleared and restarted so the arrow turns to point up;
				// releaseTip, if set, replaces the default string.
				arrowImage.startAnimation(flipUpAnimation);
				tipsText.setText(TextUtils.isEmpty(releaseTip) ? getContext().getString(R.string.loosen_refresh) : releaseTip);
				break;

			case PULL_TO_REFRESH:
				headProgress.setVisibility(View.INVISIBLE);
				tipsText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// The arrow is turned back down only if it was flipped; otherwise only the tip
				// text is set.
				if(isFlipped) {
					isFlipped =false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnimation);
					tipsText.setText(TextUtils.isEmpty(pullTip) ? getContext().getString(R.string.pull_refresh) : pullTip);
				} else {
					tipsText.setText(TextUtils.isEmpty(pullTip) ? getContext().getString(R.string.pull_refresh) : pullTip);
				}
				break;

			case REFRESHING:
				// Zero padding pulls the whole header into view while loading.
				headView.setPadding(0, 0, 0, 0);
				headProgress.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				tipsText.setText(getContext().getString(R.string.loading)+"...");
				break;

			case DONE:
				// Padding of minus the height and visibility GONE both hide the header, and the
				// arrow image is reset to the down arrow for the next pull.
				headView.setPadding(0, -1 * headHeight, 0, 0);
				headProgress.setVisibility(View.INVISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.daily_arrow_down);
				tipsText.setText(TextUtils.isEmpty(pullTip) ? getContext().getString(R.string.pull_refresh) : pullTip);
				headView.setVisibility(View.GONE);
				break;
		}
	}

	/** 
	 * 刷新监听器 
	 */
	protected void onRefresh() {
		// The flag is set before calling out, even with no listener, and it stays true until
		// refreshComplete; this blocks footer taps meanwhile.
		isRefreshing =true;
		if(refreshListener !=null) {
			refreshListener.onRefresh();
		} 
	}

	/**
	 * 加载更多
	 */
	protected synchronized void onLoadMore(){
		// Set before the listener check, so a tap with no listener still blocks further taps until
		// onLoadMoreComplete.
		isLoadingMore =true;
		if(loadMoreListener !=null){
			// The spinner and loading text appear only while the footer text equals the more
			// string, which onLoadMoreComplete restores.
			if(footerInfoText.getText().equals(getContext().getString(R.string.more))){
				footerProgress.setVisibility(View.VISIBLE);
				footerInfoText.setText(getContext().getString(R.string.loading)+"......");
			}
			// The implementer must call onLoadMoreComplete when finished.
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Puts the footer back to the more string that onLoadMore compares against, and re-enables
	 * taps.
	 */
	public void onLoadMoreComplete() {
		footerProgress.setVisibility(View.GONE);
		footerInfoText.setText(getContext().getString(R.string.more));
		isLoadingMore =false;
	}

	/**
	 * 隐藏尾部 
	 */
	public void hideFooter(){
		footerEnabled =false;
		// The footer is removed only if one is attached; the inflated footer object is kept so
		// showFooter can add the same view back.
		if(getFooterViewsCount() >0){
			removeFooterView(footerView);;
		}
	}

	/**
	 * 显示尾部
	 */
	public void showFooter(){
		footerEnabled =true;
		if(getFooterViewsCount() ==0){
			// Re-added with the one-argument call, which, unlike the call in initView, makes the
			// footer a selectable row.
			addFooterView(footerView);;
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.footer_ll:
				// A tap starts loading only when no refresh is running, either by state or by
				// flag, and no load is pending, so repeated taps during a load do nothing.
				if(headState !=REFRESHING && !isRefreshing && !isLoadingMore){
					onLoadMore();
				}
				break;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position is stored before forwarding, so the outside listener sees fields that are
		// already updated.
		this.firstVisibleItem = firstVisibleItem;
		this.totalItemCount = totalItemCount;

		if(scrollListener !=null){
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(BaseAdapter adapter) {
		setAdapter(adapter, "");
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(BaseAdapter adapter, String lastUpdated) {
		// 设置时间
		if("".equalsIgnoreCase(lastUpdated)) {
			dateFormat.format(Calendar.getInstance().getTime());
		}
		// The header and footer are already attached, so the base list shows them around the
		// adapter's rows.
		super.setAdapter(adapter);
	}

	public void setCustomListviewOnScrollListener(CustomListviewOnScrollListener listener){
		this.scrollListener = listener;
	}

	/**
	 * 设置尾部的背景色
	 */
	public void setFooterViewBackgroundColor(int color){
		this.footerView.setBackgroundColor(color);
	}
	
	/**
	 * 设置尾部的背景图片
	 */
	public void setFooterViewBackgroundResource(int resource){
		this.footerView.setBackgroundResource(resource);
	}
	
	/**
	 * 设置头部的背景色
	 */
	public void setHeadViewBackgroundColor(int color){
		this.headView.setBackgroundColor(color);
	}
	
	/**
	 * 设置头部的背景图片
	 */
	public void setHeadViewBackgroundResource(int resource){
		this.headView.setBackgroundResource(resource);
	}
	
	/**
	 * 设置"正在下拉更新"的提示语
	 * @param tipString
	 */
	public void setTipsPull(String tipString) {
		this.pullTip =tipString;
	}
	
	/**
	 * 设置"释放刷新"的提示语
	 * @param tipString
	 */
	public void setTipsToRefresh(String tipString){
		this.releaseTip =tipString;
	}

	/** No more pages: the footer goes. */
	public void disableLoadMore() {
		hideFooter();
	}

	/** More pages may follow: the footer shows. */
	public void enableLoadMore() {
		showFooter();
	}

	public void disableHistory() {
		// Same effect as disableLoadMore: the footer is removed.
		hideFooter();
	}

	/**
	 * 设置加载更多的监听器
	 */
	public void setonHistoryListener(OnLoadMoreListener loadMoreListener){
		this.loadMoreListener =loadMoreListener;
		hasListener =true;
	}

	/**
	 * 设置下拉刷新监听器
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener){
		this.refreshListener =refreshListener;
		hasListener =true;
	}

	/**
	 * 更多事件监听器接口
	 */
	public interface OnLoadMoreListener{
		/**
		 * Called from a footer tap after the footer shows its loading state.
		 */
		void onLoadMore(); 
	}

	/**
	 * 刷新事件监听器接口
	 *
	 */
	public interface OnRefreshListener{
		/**
		 * Called by onRefresh after isRefreshing is set; finish with refreshComplete.
		 */
		void onRefresh();
	}
	
	public interface CustomListviewOnScrollListener{
		/**
		 * Receives every onScroll the list gets, with the same arguments.
		 */
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
