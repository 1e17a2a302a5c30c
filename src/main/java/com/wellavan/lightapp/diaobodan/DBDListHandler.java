/*
 * Applies the result of a list page request to DBDListActivity on the main thread, using the
 * activity's pageIndex, item list, adapter and views. Page 1 replaces the items and later pages
 * append to them. When a later page fails, pageIndex is rolled back so that the next load-more
 * asks for the same page again. Whatever the outcome, the list view's refresh or load-more state
 * is ended according to the page that was requested.
 */
package com.wellavan.lightapp.diaobodan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.diaobodan.response.ListResponse;

class DBDListHandler extends Handler {
    private final DBDListActivity activity;

    DBDListHandler(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // list loaded
            case 1024:
                activity.dismissProgressDialog();
                int loadedPage = activity.pageIndex;
                ListResponse response = (ListResponse) msg.obj;
                String errorDesc = response.message;
                if (response.isRequestSuccess() && "1".equals(response.code)) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                    // The approval banner stays hidden when the screen was opened with a status
                    // extra, or when planVerifyNum is 0 or less.
                    if (activity.getIntent().hasExtra("status") || response.planVerifyNum <= 0) {
                        activity.approvalLayout.setVisibility(View.GONE);
                    } else {
                        activity.approvalLayout.setVisibility(View.VISIBLE);
                        activity.approvalCountView.setText(String.valueOf(response.planVerifyNum));
                    }
                    if (activity.pageIndex == 1) {
                        activity.items.clear();
                    }
                    if (response.items.size() > 0) {
                        activity.items.addAll(response.items);
                    }
                    activity.adapter.notifyDataSetChanged();
                    // a full page of 20 means more pages may follow
                    if (activity.items.size() > 0 && activity.items.size() % 20 == 0) {
                        // For example, 40 items keeps load-more on and 35 items hides it.
                        activity.listView.showLoadMore();
                    } else {
                        activity.listView.hideLoadMore();
                    }
                    // An empty successful result leaves no items, so the no-data view replaces the
                    // list.
                    if (activity.items.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNoData();
                    }
                } else {
                    // When items are already shown, a failure keeps them on screen instead of
                    // showing the error view.
                    if (activity.items.size() > 0) {
                        if (loadedPage > 1) {
                            // Undoes the increment made by the load-more listener so that the same
                            // page is retried; page 1 is never decremented.
                            activity.pageIndex--;
                        }
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                    } else {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        if (StringUtils.isEmpty(errorDesc)) {
                            errorDesc = activity.getString(R.string.connect_timeout);
                        }
                        activity.noNetView.showError(errorDesc);
                    }
                }
                // The page that was loaded, read before any rollback, decides which completion ends
                // the request.
                if (loadedPage == 1) {
                    activity.listView.onRefreshComplete("");
                } else {
                    activity.listView.onLoadMoreComplete();
                }
                break;
            default:
                break;
        }
    }
}
