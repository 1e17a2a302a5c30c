/*
 * Extends ListView with a pull-down header and a load-more footer, both driven from onTouchEvent
 * once either listener is set. A downward drag at the top moves the header through DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH by padding it into view. Letting go past the threshold
 * enters REFRESHING and calls OnRefreshListener, and the caller ends the refresh with
 * finishRefresh. An upward swipe at the last row, or a tap on the footer, calls OnHistoryListener,
 * and the caller ends that load with finishLoadMore and the page it reached. pageIndex is the
 * shared page counter: finishLoadMore sets it, and the header and footer texts are derived from
 * it.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

public class CustomerNearByListview extends ListView implements AbsListView.OnScrollListener,
        View.OnClickListener {
    /**
     * Values of pullState, the header's state; DONE means the header is collapsed above the list.
     */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout headView, footView, footLayout;
    private TextView headTipsView, footInfo;
    private View moreLine;
    private ProgressBar headProgress, footProgress;
    private ImageView headArrow, footArrow;
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    /**
     * Measured once in init, before layout. A top padding of minus this height hides the header,
     * and the pull distance is compared with it.
     */
    private int headHeight;
    private int headWidth;
    /**
     * Copied from onScroll. It counts the header view, so 0 means the header row is at the top of
     * the list.
     */
    private int firstVisibleItem;
    private int pullState;
    private int footPadding;
    private int totalItemCount;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP, compared to decide the pull-up load.
     */
    private int downY;
    private int upY;
    /**
     * True once a gesture's start point has been taken with the list at its top; touchStartY holds
     * that point, and the pull distance is measured from it. Cleared on ACTION_UP.
     */
    private boolean touchStarted;
    private boolean footerShown;
    private boolean pullEnabled = true;
    /**
     * Set by either listener setter; until then onTouchEvent does no pull handling.
     */
    private boolean listenersSet;
    /**
     * Set when the header reaches RELEASE_TO_REFRESH, so that falling back to PULL_TO_REFRESH
     * plays the flip-down animation once.
     */
    private boolean needRotate;
    /**
     * Busy flags set when a refresh or a load starts. They are cleared only by finishRefresh,
     * finishLoadMore or the public init(), and while either is set no load more starts.
     */
    private boolean refreshing, loadingMore;
    private int touchStartY;
    private OnRefreshListener refreshListener;
    private OnHistoryListener historyListener;
    private int pageIndex = 1;// 分页加载的第几页

    public CustomerNearByListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        footerShown = true;
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater
                .inflate(R.layout.cm_listview_head, null);
        headArrow = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        headArrow.setMinimumWidth(70);
        headArrow.setMinimumHeight(50);
        headProgress = (ProgressBar) headView
                .findViewById(R.id.head_progressBar);
        headTipsView = (TextView) headView
                .findViewById(R.id.head_tipsTextView);
        // Measured before being added so headHeight is known now; the negative top padding then
        // hides the header until it is pulled.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        addHeaderView(headView, null, false);
        footView = (LinearLayout) inflater.inflate(R.layout.cm_listview_footer,
                null);
        moreLine = footView.findViewById(R.id.moreLine);
        footLayout = (LinearLayout) footView.findViewById(R.id.footer_ll);
        footProgress = (ProgressBar) footView
                .findViewById(R.id.footer_progressBar);
        footInfo = (TextView) footView.findViewById(R.id.footer_infoText);
        footArrow = (ImageView) footView.findViewById(R.id.foot_arrowImageView);
        footArrow.setMinimumWidth(70);
        footArrow.setMinimumHeight(50);
        footPadding = footArrow.getMeasuredHeight();
        footView.setPadding(footPadding, 0, 0, 0);
        footView.invalidate();
        footLayout.setOnClickListener(this);
        addFooterView(footView, null, false);
        setOnScrollListener(this);

        // The arrow turns to -180 degrees in 250 ms when release would refresh, and back to 0 in
        // 200 ms. Fill-after keeps it at the end angle between the two animations.
        flipUpAnimation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
        // Starts collapsed, with no refresh or load running.
        pullState = DONE;
        listenersSet = false;
        refreshing = false;
        loadingMore = false;
    }

    private void measureView(View view) {
        // A view inflated with a null parent has no layout params, so defaults are supplied: full
        // width, wrapped height.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null)
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width spec comes from a zero-size parent with no padding. The height is exact only
        // for a fixed positive height and is otherwise unspecified, so the header reports its
        // natural height.
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;
        if (lp.height > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height,
                    MeasureSpec.EXACTLY);
        else
            heightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        view.measure(width, heightSpec);
    }

    private void updateHeader(int pageIndexTmp) {
        // The header names the page before the current one, never below 1. Example: pageIndex 3
        // shows 2; pageIndex 1 or 0 shows 1.
        if (pageIndexTmp > 1) {
            pageIndexTmp -= 1;
        } else {
            pageIndexTmp = 1;
        }
        switch (pullState) {
            case RELEASE_TO_REFRESH:// 下拉超过head高度，松开进行更新
                headArrow.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(flipUpAnimation);
                // 显示需要载入的页码
                headTipsView.setText(String.format(
                        getContext().getString(R.string.loosen_load_2),
                        pageIndexTmp));

                break;
            case PULL_TO_REFRESH:// 下拉刷新
                headProgress.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (needRotate) {
                    needRotate = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(flipDownAnimation);
                }
                // 显示需要载入的页码
                headTipsView.setText(String.format(
                        getContext().getString(R.string.pull_down_refresh), pageIndexTmp + ""));
                break;
            case REFRESHING:// 当前正在刷新...
                // Zero padding holds the header fully in view with the progress bar while the
                // refresh runs.
                headView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsView.setText(getContext().getString(R.string.loading) + "...");
                break;
            case DONE:// 刷新完成
                // Collapses and hides the header; ACTION_DOWN and ACTION_MOVE make it visible
                // again, still pushed up by this padding.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                headProgress.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.daily_arrow_down);
                headTipsView.setText(String.format(
                        getContext().getString(R.string.loosen_load_2),
                        pageIndexTmp));
                headView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Without a refresh listener, the refresh finishes at once with the current page.
     */
    private void triggerRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else {
            finishRefresh(pageIndex);
        }
    }
    private void onPullUpIdle(int pageIndex){
        
    }

    /**
     * The footer switches to its loading text only if it still shows the plain more text. The
     * listener must later call finishLoadMore, or loadingMore stays set and every further load is
     * refused. Without a listener, the load finishes at once with the same page.
     */
    private synchronized void triggerLoadMore() {
        loadingMore = true;
        if (historyListener != null) {
            if (footInfo.getText().equals(
                    getContext().getString(R.string.more))) {
                footProgress.setVisibility(View.VISIBLE);
                footInfo.setText(getContext().getString(R.string.loading) + "......");
            }
            historyListener.onLoadHistory();
        } else {
            finishLoadMore(pageIndex);
        }
    }
    /**
     * The views are built in the constructor; this starts the paging over, from the first page.
     */
    public void init() {
        // Leaves pullState, the header and the footer text as they are.
        pageIndex = 1;
        refreshing = false;
        loadingMore = false;
    }

    /**
     * Clearing footerShown also stops the pull-up load in onTouchEvent; the footer is removed only
     * if one is attached.
     */
    public void hideFooter() {
        footerShown = false;
        if (getFooterViewsCount() > 0)
            removeFooterView(footView);
    }

    /**
     * 完成刷新
     */
    public void finishRefresh(int pageIndexTmp) {

        // DONE is rendered with the given page, then the busy flag is cleared so the next pull can
        // refresh.
        pullState = DONE;
        updateHeader(pageIndexTmp);

        refreshing = false;
    }

    public void showFooter() {
        footerShown = true;
        // Adds the footer back only when none is attached, so repeated calls do not stack it.
        if (getFooterViewsCount() == 0)
            addFooterView(footView);
    }

    public void finishLoadMore(int pageIndex) {
        // Example: finishLoadMore(2) stores page 2, and the footer offers page 3.
        this.pageIndex = pageIndex;
        footProgress.setVisibility(View.GONE);
        footInfo.setText(String.format(
                getContext().getString(R.string.pull_up_refresh),
                (pageIndex + 1) + ""));

        loadingMore = false;

    }

    public boolean isFooterShown() {
        return footerShown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_ll:
                // A tap while a refresh or a load is running is ignored.
                if (pullState == REFRESHING || refreshing || loadingMore)
                    return;
                triggerLoadMore();
                break;
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisible, int visible,
                         int total) {
        // Recorded only here; onTouchEvent reads both values to tell whether the gesture is at the
        // top or the bottom of the list.
        firstVisibleItem = firstVisible;
        totalItemCount = total;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull handling runs only after a listener has been set; the event always goes on to
        // ListView afterwards, so normal scrolling still works.
        if (listenersSet && pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    headView.setVisibility(View.VISIBLE);
                    // The start point is taken only when the list is at the top. A drag that
                    // begins mid-list starts counting during ACTION_MOVE once the top is reached.
                    if (firstVisibleItem == 0 && !touchStarted) {
                        touchStarted = true;
                        touchStartY = (int) event.getY();
                    }
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing at the top decides the pull: from PULL_TO_REFRESH the header
                    // collapses, and from RELEASE_TO_REFRESH it enters REFRESHING and the refresh
                    // starts.
                    if (getFirstVisiblePosition() == 0) {
                        if (pullState != LOADING && pullState != REFRESHING
                                && !loadingMore) {
                            if (pullState == DONE) {
                            }
                            if (pullState == PULL_TO_REFRESH) {
                                pullState = DONE;
                                updateHeader(pageIndex);
                            }
                            if (pullState == RELEASE_TO_REFRESH) {
                                pullState = REFRESHING;
                                updateHeader(pageIndex);
                                triggerRefresh();
                            }
                        }

                    } else if (getLastVisiblePosition() == totalItemCount - 1) {
                        // At the last row, a finger that moved up more than 150 pixels since
                        // ACTION_DOWN loads more, if the footer is shown and nothing is running.
                        // Example: down at y=900 and up at y=700 gives 200 and loads; up at y=800
                        // gives 100 and does not.
                        upY = (int) event.getY();
                        if (downY - upY > 150 && footerShown && !refreshing && !loadingMore && pullState!=REFRESHING) {

                            onPullUpIdle(pageIndex);
                            triggerLoadMore();
                        } else {
                            onPullUpIdle(pageIndex);
                        }

                    }
                    // Reset for the next gesture, whichever branch ran.
                    touchStarted = false;
                    needRotate = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    headView.setVisibility(View.VISIBLE);
                    int y = (int) event.getY();
                    if (!touchStarted && firstVisibleItem == 0) {
                        touchStarted = true;
                        touchStartY = y;
                    }
                    // The header does not move while refreshing or loading, or before a start
                    // point exists.
                    if (pullState == REFRESHING || !touchStarted
                            || pullState == LOADING || loadingMore)
                        break;
                    if (pullState == RELEASE_TO_REFRESH) {
                        // Selecting row 0 keeps the list pinned at the top while the header is
                        // being pulled.
                        setSelection(0);
                        if (((y - touchStartY) / 3 < headHeight)
                                && (y - touchStartY) > 0) {
                            pullState = PULL_TO_REFRESH;
                            updateHeader(pageIndex);
                        } else if (y - touchStartY <= 0) {
                            pullState = DONE;
                            updateHeader(pageIndex);
                        }
                    }
                    if (pullState == PULL_TO_REFRESH) {
                        setSelection(0);
                        // Pull distance counts at one third of the finger travel. Example with
                        // headHeight 60: a travel of 150 gives 50, so the header is still pulling;
                        // a travel of 180 gives 60, which switches to RELEASE_TO_REFRESH with the
                        // flip animation. Moving back to or above the start point collapses the
                        // header to DONE.
                        if ((y - touchStartY) / 3 >= headHeight) {
                            pullState = RELEASE_TO_REFRESH;
                            needRotate = true;
                            updateHeader(pageIndex);
                        } else if (y - touchStartY <= 0) {
                            pullState = DONE;
                            updateHeader(pageIndex);
                        }
                    }
                    // Any downward travel from the start point begins a pull.
                    if (pullState == DONE) {
                        if (y - touchStartY > 0) {
                            pullState = PULL_TO_REFRESH;
                            updateHeader(pageIndex);
                        }
                    }
                    if (pullState == PULL_TO_REFRESH) {
                        // A top padding of -headHeight plus a third of the travel reveals the
                        // header gradually: a travel of 90 with headHeight 60 gives -30, so half
                        // the header shows.
                        headView.setPadding(0, -1 * headHeight
                                + (y - touchStartY) / 3, 0, 0);
                    }
                    if (pullState == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding grows above zero and pushes the header
                        // down: a travel of 240 with headHeight 60 gives 20.
                        headView.setPadding(0, (y - touchStartY) / 3
                                - headHeight, 0, 0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAdapter(BaseAdapter adapter) {
        setAdapter(adapter, "");
    }

    public void setAdapter(BaseAdapter adapter, String footInfoText) {
        super.setAdapter(adapter);
    }

    public void setFooterViewBackgroundColor(int color) {
        footView.setBackgroundColor(color);
    }

    public void setFooterViewBackgroundResource(int resource) {
        footView.setBackgroundResource(resource);
    }

    public void setHeadViewBackgroundColor(int color) {
        headView.setBackgroundColor(color);
    }

    public void setHeadViewBackgroundResource(int resource) {
        headView.setBackgroundResource(resource);
    }

    /**
     * Either setter turns on pull handling in onTouchEvent.
     */
    public void setonHistoryListener(OnHistoryListener historyListener) {
        this.historyListener = historyListener;
        listenersSet = true;
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        listenersSet = true;
    }

    public interface OnHistoryListener {
        void onLoadHistory();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
