/*
 * Applies background results to CMLinkManActivity on the thread whose Looper it was created on,
 * reading and writing the activity's list, account map, adapter and views directly. Message 41
 * merges account status into accountMap. Message 1020 delivers a page of contacts, and the
 * activity's isRefresh flag decides whether it replaces or extends the list.
 */
package com.wellavan.lightcrm.linkman;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.net.protocol.LinkmanAccountResponse;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;

class LinkManHandler extends Handler {
    final CMLinkManActivity activity;

    LinkManHandler(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 41:
                LinkmanAccountResponse rep = (LinkmanAccountResponse) msg.obj;
                // Only a response code of "1" is applied. Entries are merged into the existing
                // map, so statuses from earlier pages remain.
                if ("1".equals(rep.code)) {
                    activity.accountMap.putAll(rep.accountMap);
                    activity.adapter.setAccountMap(activity.accountMap);
                }
                break;

            case 1020:
                if (msg.obj != null) {

                    ArrayList<LinkmanItem> datas = (ArrayList<LinkmanItem>) msg.obj;
                    activity.listView.stopRefresh();

                    // The footer is shown only for a non-null page holding Integer.MAX_VALUE
                    // items; every other page hides it.
                    if (datas != null && datas.size() < Integer.MAX_VALUE
                            || datas == null) {
                        activity.listView.hideFooter();
                    } else {
                        activity.listView.showFooter();
                    }

                    if (datas != null) {

                        // On a refresh the old rows and their cached account statuses are dropped
                        // first; on load-more the page is appended.
                        if (activity.isRefresh) {
                            activity.linkManList.clear();
                            activity.accountMap.clear();
                        }

                        activity.linkManList.addAll(datas);

                        activity.adapter.setData(activity.linkManList);
                        activity.adapter.notifyDataSetChanged();
                    }

                    // An empty list switches to the empty view; otherwise account status is
                    // requested for the current rows.
                    if (activity.linkManList != null && activity.linkManList.size() == 0) {
                        activity.contentLayout.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.queryAccountStatus();
                    }

                    if (activity.currentPage == 1) {
                        activity.sideBar.setVisibility(View.VISIBLE);
                    }

                } else {

                    // A null page hides both the empty view and the content.
                    activity.emptyView.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
