/*
 * Reload-button handler for the fragment's no-network view: hides that view, shows the list and
 * calls startRefresh; the fragment's views must already exist from onCreateView.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DailyChannelFragment fragment;

    RetryClickListener(DailyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noNetView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.listView.startRefresh();
    }
}
