/*
 * Click handler that remembers the current tab's item as lastItem and clears groupChanged. When
 * the network is up, it also empties the selection and starts a DefaultRequest on a
 * BlogRequestThread that holds the owner's refreshHandler.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.gaea.client.util.NetworkUtil;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.DefaultRequest;

import java.util.ArrayList;

class ChannelRefreshClickListener implements View.OnClickListener {
    final DailyReportHomeView owner;

    ChannelRefreshClickListener(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // An out-of-range currentIndex is reset to 0 first: with 4 items and currentIndex 4,
        // lastItem becomes item 0. attentionItems must not be empty, because get is called on it.
        if (owner.currentIndex >= owner.attentionItems.size()) {
            owner.currentIndex = 0;
        }
        owner.lastItem = owner.attentionItems.get(owner.currentIndex);
        owner.groupChanged = false;

        if (NetworkUtil.isNetworkConnected(owner.activity)) {
            // Without a network, the selection is left as it was and no request is sent. lastItem
            // and groupChanged are still updated.
            if (owner.selectedItems != null) {
                owner.selectedItems.clear();
            } else {
                owner.selectedItems = new ArrayList<>();
            }

            DefaultRequest request = new DefaultRequest();
            BlogRequestThread blogRequest = new BlogRequestThread(owner.refreshHandler, request);
            blogRequest.start();
        }
    }
}
