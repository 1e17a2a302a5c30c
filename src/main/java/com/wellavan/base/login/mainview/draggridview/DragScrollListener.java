/*
 * Watches a DragReorderGridView's scrolling and passes changes back to it during a drag. Each
 * onScroll compares the first visible index and the visible range's end with the previous call,
 * and asks the grid to recompute the drag target when either moves. Each state change is copied
 * into the grid; once idle, it continues auto-scroll or completes a pending drop.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 监听GridView滚动，在第一个可见元素变化和最后一个可见元素变化时重新排序
 */
class DragScrollListener implements OnScrollListener {
    /**
     * The previous values start at -1, so the first onScroll seeds them from the current values
     * and causes no reorder.
     */
    private int firstVisible, visibleCount, scrollState, previousFirstVisible = -1, previousVisibleCount = -1;
    final DragReorderGridView gridView;

    DragScrollListener(DragReorderGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * 滚动停止时，拖动中继续自动滚动，否则结束等待中的触摸
     */
    private void onScrollIdle() {
        // Acts only once scrolling has stopped and items are visible; auto-scroll wins over a
        // pending drop.
        if (visibleCount > 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            if (gridView.dragging && gridView.autoScrolling)
                gridView.updateAutoScroll();
            else if (gridView.dropPending)
                gridView.finishDrag();
    }

    /**
     * 如果第一个元素发生变化，排序
     */
    public void onFirstItemChanged() {
        if (firstVisible != previousFirstVisible) {
            if (gridView.dragging && gridView.dragPosition != -1)
                gridView.updateDragTarget();
        }
    }

    /**
     * 如果最后一个可见元素发生变化，排序
     */
    public void onItemCountChanged() {
        // Compares range ends: first 4 with count 8 gives 12, so moving from 12 to 16 retargets
        // even if only the count changed.
        if (firstVisible + visibleCount != previousFirstVisible + previousVisibleCount) {
            if (gridView.dragging && gridView.dragPosition != -1)
                gridView.updateDragTarget();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;

        if (previousFirstVisible == -1)
            previousFirstVisible = firstVisible;
        if (previousVisibleCount == -1)
            previousVisibleCount = visibleCount;

        onFirstItemChanged();
        onItemCountChanged();

        // Saved after both checks, so each check compares against the previous callback.
        previousFirstVisible = firstVisible;
        previousVisibleCount = visibleCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        gridView.scrollState = scrollState;
        onScrollIdle();
    }
}
