/*
 * Drag rules for ScrollLayout's mainLayout, which slides up over the month calendar to collapse it
 * to one row and back down to expand it. The clamp step limits or snaps each drag position and
 * reports it through heightChangeListener. The position callback stores the offset and toggles the
 * week strip and divider line, and a release settles to the open or collapsed position. All state
 * lives in ScrollLayout's fields; rowCount and heightChangeListener must be set before the first
 * drag, since rowCount is a divisor and the listener is called on every clamp.
 */
package com.wellavan.base.calendar;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class ScrollDragCallback extends ViewDragHelper.Callback {
    final ScrollLayout scrollLayout;

    ScrollDragCallback(ScrollLayout scrollLayout) {
        this.scrollLayout = scrollLayout;
    }


    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Moving down to or past the open position: while collapsed, with the month still at
        // monthTop, the week strip showing and a top beyond 30, the drag snaps to the collapsed
        // offset; in every other case it is pinned at monthTop.
        if (top >= scrollLayout.monthTop) {
            if (!scrollLayout.expanded && scrollLayout.monthTop == scrollLayout.monthCalendar.getTop() && scrollLayout.weekCalendar.getVisibility() == View.VISIBLE && top > 30) {
                // Collapsed offset: a month height of 600 with rowCount 6 gives -600*5/6 = -500,
                // which leaves one row showing.
                top = -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount;
            } else {
                top = scrollLayout.monthTop;
            }
        } else {
            // Content no taller than the collapse distance may only travel to the collapsed
            // offset, and snaps there when the layout is not expanded and top is not below zero.
            // Taller content may scroll until its whole height has passed above the top.
            if (scrollLayout.contentLayout.getMeasuredHeight() <= ((scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1)) / (scrollLayout.rowCount))) {
                if (scrollLayout.expanded || top < 0) {
                    top = Math.max(top, -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount);
                } else {
                    top = -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount;
                }
                // Landing exactly on the collapsed offset marks the layout as collapsed.
                if (top == -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount) {
                    scrollLayout.expanded = false;
                }
            } else {
                top = Math.max(top, -(scrollLayout.contentLayout.getMeasuredHeight()));
            }
        }

        System.out.println("========clampViewPositionVertical" + top);
        scrollLayout.heightChangeListener.onHeightChanged(top);
        return top;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        System.out.println("========getViewVerticalDragRange" + scrollLayout.monthCalendar.getHeight());
        return scrollLayout.monthCalendar.getHeight();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Saved so that ScrollLayout.onLayout places mainLayout at the dragged offset on the next
        // layout pass.
        scrollLayout.scrollOffset = top;
        // The week strip appears once the chosen row reaches the top while moving up, and hides
        // when moving back down past it; height 600, rowCount 6 and currentLine 2 give a threshold
        // of -200.
        if (top <= -scrollLayout.monthCalendar.getHeight() * scrollLayout.currentLine / scrollLayout.rowCount && dy < 0) {
            scrollLayout.weekCalendar.setVisibility(View.VISIBLE);
        } else if (top >= -scrollLayout.monthCalendar.getHeight() * scrollLayout.currentLine / scrollLayout.rowCount && dy > 0) {
            scrollLayout.weekCalendar.setVisibility(View.INVISIBLE);
        }

        // When the visible part of the month is no taller than the week strip, the line's top is
        // set to the week height minus top; with a week height of 100 and top at -500 that is 600.
        if (scrollLayout.monthCalendar.getHeight() + top <= scrollLayout.weekCalendar.getHeight()) {
            scrollLayout.calendarLine.layout((int) scrollLayout.calendarLine.getX(), scrollLayout.weekCalendar.getHeight() - top
                    , (int) scrollLayout.calendarLine.getX() + scrollLayout.calendarLine.getWidth(), scrollLayout.weekCalendar.getHeight() - top + scrollLayout.calendarLine.getHeight());
            scrollLayout.calendarLine.setVisibility(View.VISIBLE);
        } else {
            scrollLayout.calendarLine.setVisibility(View.GONE);
        }
        System.out.println("========onViewPositionChanged" + top);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A release above the collapsed offset settles open unless flung upward, in which case it
        // settles collapsed; computeScroll then drives the settle animation. A release at or
        // beyond the collapsed offset leaves the view where it is.
        if (releasedChild.getTop() > -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount
                && yvel >= 0) {
            scrollLayout.dragHelper.settleCapturedViewAt(0, scrollLayout.monthTop);

            scrollLayout.expanded = true;
            scrollLayout.heightChangeListener.onHeightChanged(0);
            scrollLayout.invalidate();
            System.out.println("========onViewReleased");
        } else if (releasedChild.getTop() > -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount && yvel < 0) {
            scrollLayout.dragHelper.settleCapturedViewAt(0, -scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount);

            scrollLayout.expanded = false;
            scrollLayout.heightChangeListener.onHeightChanged(-scrollLayout.monthCalendar.getHeight() * (scrollLayout.rowCount - 1) / scrollLayout.rowCount);
            scrollLayout.invalidate();
            System.out.println("========onViewReleasedonViewReleased");
        }


    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only mainLayout can be dragged; touches that start on other children are not captured.
        return child == scrollLayout.mainLayout;
    }


}
