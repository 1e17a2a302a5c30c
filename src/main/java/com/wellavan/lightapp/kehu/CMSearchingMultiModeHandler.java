/*
 * Applies customer results to CMSearchingMultiModeActivity, whose list lets several customers be
 * selected. What 9 carries a paged NearByCustomerResponse, and what 100 carries an ArrayList of
 * CustomerInfo. Every batch passes through markChecked before it joins activity.customers. The
 * select button shows how many items selectedItems holds. isRefreshing decides how server rows are
 * merged and which list indicator is ended.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;

import java.util.ArrayList;

class CMSearchingMultiModeHandler extends Handler {

    final CMSearchingMultiModeActivity activity;

    CMSearchingMultiModeHandler(CMSearchingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 9:// 搜索客户结果
            // isLoading is cleared and the dialog closed before the response is read, so both
            // reset whether or not the response succeeds.
            activity.isLoading = false;
            activity.dismissProgressDialog();
            NearByCustomerResponse response = (NearByCustomerResponse) msg.obj;

            if (response.isSuccess()) {

                // totalPage is parsed to an int, with 1 passed as the fallback value.
                activity.totalPages = StringUtils.parseInt(response.totalPage, 1);

                // When page reaches or passes totalPages, for example 5 of 5, load-more is turned
                // off.
                if (activity.page >= activity.totalPages) {
                    activity.listView.disableLoadMore();
                } else {
                    if (!activity.listView.isLoadMoreEnabled())
                        activity.listView.enableLoadMore();

                }

                if (response.customers != null) {
                    // A refresh replaces the list with the newly marked rows and passes that new
                    // list to setData. A load-more appends to the current list without calling
                    // setData.
                    if (activity.isRefreshing) {
                        activity.customers = activity.markChecked(response.customers);
                        activity.adapter.setData(activity.customers);
                    } else {
                        activity.customers.addAll(activity.markChecked(response.customers));
                    }


                    // With no rows, the select button is hidden along with the list.
                    if (activity.customers.size() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        activity.selectButton.setVisibility(View.GONE);

                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.selectButton.setVisibility(View.VISIBLE);
                        // The label is the ok string followed by the selection count in brackets.
                        // For example, 3 selected items add "(3)".
                        activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedItems.size() + ")");
                    }

                    activity.adapter.notifyDataSetChanged();
                }
            }

            // Only the indicator for the current mode, refresh or load-more, is ended.
            if (activity.isRefreshing) {
                activity.listView.onRefreshComplete("");
            } else {
                activity.listView.onLoadMoreComplete();
            }
            activity.dismissProgressDialog();
            break;

        case 100: // 客户列表信息
            activity.isLoading = false;
            activity.dismissProgressDialog();

            ArrayList<CustomerInfo> dataArray = (ArrayList<CustomerInfo>)msg.obj;
            if(dataArray != null) {

                // Fewer than 10 rows means the last page. For example, 6 rows disable load-more.
                if(dataArray.size() < 10) {
                    activity.listView.disableLoadMore();
                } else {
                    if(!activity.listView.isLoadMoreEnabled())
                        activity.listView.enableLoadMore();
                }
                // This path appends whether or not isRefreshing is set, unlike case 9.
                activity.customers.addAll(activity.markChecked(dataArray));

                if(activity.customers.size() == 0)
                {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.selectButton.setVisibility(View.GONE);

                }else
                {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.selectButton.setVisibility(View.VISIBLE);
                    activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedItems.size() + ")");
                }

                activity.adapter.notifyDataSetChanged();
            }

            if (activity.isRefreshing) {
                activity.listView.onRefreshComplete("");
            } else {
                activity.listView.onLoadMoreComplete();
            }
            break;
        }
    }

}
