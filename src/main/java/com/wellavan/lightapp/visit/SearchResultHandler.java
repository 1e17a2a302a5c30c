/*
 * Applies each page of search results that arrives as message 718 to the search screen. A reply
 * with code "1" appends its items to results, uses the page size to decide whether more can be
 * loaded, and switches between the list and the empty view. Any other code shows an error view,
 * but only if nothing has loaded yet. In every case the list's refresh ends and isLoading is
 * reset.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.visit.api.CustomerTypeResponse;
import com.wellavan.lightapp.visit.model.SelectOption;

import java.util.ArrayList;

/**
 * 搜索结果消息处理器
 */
class SearchResultHandler extends Handler {
    private final ChildFormSearchActivity activity;

    SearchResultHandler(ChildFormSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 718:
                activity.dismissProgressDialog();
                CustomerTypeResponse response = (CustomerTypeResponse) msg.obj;

                if (response.code != null && "1".equals(response.code)) {
                    ArrayList<SelectOption> recordPage = response.items;
                    // A page shorter than rows is treated as the last one: load-more is hidden and
                    // page stays as it is. A full page advances page; for example, with rows 20, a
                    // 20-item page moves page from 1 to 2, while a 7-item page does not.
                    if (recordPage.size() < activity.rows) {
                        activity.listView.hideLoadMore();
                    }
                    else {
                        activity.listView.showLoadMore();
                        activity.page++;
                    }

                    // Items are appended rather than replaced, so results grows across pages. A
                    // size of 0 after appending means nothing has been found at all.
                    activity.results.addAll(recordPage);
                    if (activity.results.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showEmpty();
                    }
                    else {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        activity.resultAdapter.setItems(activity.results);
                    }
                }
                else {
                    // On failure, results that are already loaded stay visible and load-more stays
                    // offered. Only an empty list switches to the error view with errorCode.
                    if (activity.results.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showError(response.errorCode);
                    }
                    else {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.listView.showLoadMore();
                        activity.noNetView.setVisibility(View.GONE);
                    }
                }

                // The refresh time is set to an empty string before onRefreshComplete ends the
                // list's refresh state.
                activity.listView.setRefreshTime("");
                activity.listView.onRefreshComplete();
                activity.isLoading = false;

                break;

            default:
                break;
        }
    }
}
