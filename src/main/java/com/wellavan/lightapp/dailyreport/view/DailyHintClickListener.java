/*
 * Click handler for the daily hint. It moves the pager to the comment tab, gives that tab a full
 * highlight, and has the tab's fragment show its list and sync. It then hides the comment count
 * and the hint image; owner.activity must be a LoginMainActivity for the cast to succeed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.wellavan.base.login.LoginMainActivity;

class DailyHintClickListener implements View.OnClickListener {
    final DailyReportHomeView owner;

    DailyHintClickListener(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // commentIndex -1 (no comment tab) skips the tab switch and the reload; the badges are
        // still hidden.
        if (owner.commentIndex != -1) {
            // commentIndex must be valid for both contentLayout and fragments, and the entries
            // there must be a ColorTrackView and a DailyChannelFragment.
            View itemView = owner.contentLayout.getChildAt(owner.commentIndex);
            ((ColorTrackView) itemView).setDirection(0);
            ((ColorTrackView) itemView).setProgress(1.0f);
            owner.viewPager.setCurrentItem(owner.commentIndex);
            ((DailyChannelFragment) owner.fragments.get(owner.commentIndex)).showListView();
            ((DailyChannelFragment) owner.fragments.get(owner.commentIndex)).syncData();
        }
        owner.hideCommentCount();
        ((LoginMainActivity) owner.activity).dailyHintImg.setVisibility(View.INVISIBLE);
    }
}
