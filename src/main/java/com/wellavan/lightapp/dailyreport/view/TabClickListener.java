/*
 * Click handler for the tabs. Tapping a tab other than the current one highlights it, clears the
 * others and moves the pager there. Tapping the current tab twice within 2000 ms calls
 * setRefreshing(true).
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import java.util.Date;

class TabClickListener implements View.OnClickListener {
    final DailyReportHomeView owner;

    TabClickListener(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.contentLayout.getChildAt(owner.viewPager.getCurrentItem()) != v) {
            // Every tab's direction is reset to 0, and only the tapped tab gets full progress.
            for (int i = 0; i < owner.contentLayout.getChildCount(); i++) {
                View view = owner.contentLayout.getChildAt(i);
                ((ColorTrackView) view).setDirection(0);
                if (view == v) {
                    ((ColorTrackView) view).setProgress(1f);
                    owner.viewPager.setCurrentItem(i);
                } else {
                    ((ColorTrackView) view).setProgress(0);
                }
            }
        } else {
            // The first tap stores its time under "click_time" plus the view id. A second tap
            // within 2000 ms refreshes and deletes that key, so a third tap starts a new pair. A
            // tap 1500 ms after the first refreshes, while one 2500 ms after it only replaces the
            // stored time.
            if (owner.lastUpdateTimes
                    .containsKey("click_time" + v.getId())) {
                long dclickTime = owner.lastUpdateTimes.get("click_time" + v.getId());
                if (new Date().getTime() - dclickTime <= 2000) {
                    owner.setRefreshing(true);
                    owner.lastUpdateTimes.remove("click_time" + v.getId());
                } else {
                    owner.lastUpdateTimes.put("click_time" + v.getId(), new Date().getTime());
                }
            } else {
                owner.lastUpdateTimes.put("click_time" + v.getId(), new Date().getTime());
            }
        }
    }
}
