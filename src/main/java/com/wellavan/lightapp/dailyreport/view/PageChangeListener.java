/*
 * Keeps the tab highlights in step with the pager. During a drag, the current tab and the next one
 * share the highlight in proportion to the scroll offset. A page selection is handed to a
 * DelayedPageSelectRunnable that runs 100 ms later.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DailyReportHomeView owner;

    PageChangeListener(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // locked turns true when a drag starts and false only once the pager is idle. It stays
            // true while the pager settles, so the fill keeps following a fling.
            owner.locked = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            owner.locked = false;
        }
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (owner.locked) {
            // At offset 0.3, the current tab keeps 0.7 of its fill and the next tab gets 0.3. The
            // last tab has no neighbour, so it is skipped.
            if (offset >= 0f && position < owner.contentLayout.getChildCount() - 1) {
                ColorTrackView presentTab = (ColorTrackView) owner.contentLayout.getChildAt(position);
                ColorTrackView nextTab = (ColorTrackView) owner.contentLayout.getChildAt(position + 1);

                presentTab.setDirection(1);
                nextTab.setDirection(0);

                presentTab.setProgress(1.0f - offset);
                nextTab.setProgress(offset);
            }

        }
    }

    public void onPageSelected(int position) {
        // A new Handler is created for each selection on the calling thread, which must have a
        // Looper.
        new Handler().postDelayed(new DelayedPageSelectRunnable(this, position), 100);
    }
}
