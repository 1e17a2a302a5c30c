/*
 * Handles the paged customer query result on the main thread for the customer list screen. It
 * updates the activity's paging state and merges or replaces the shown customers, depending on
 * whether a refresh or a load-more started the request. It then switches between the list and the
 * empty or error view. The refreshing flag and pageNo are shared with the list listeners, and this
 * handler reads them to decide how to merge.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class CRCListHandler extends Handler
{
    final CRCListActivity activity;
    
    CRCListHandler(CRCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 21 carries a CustomerQueryPageResponse for the page that was just requested.
            case 21:
                activity.dismissProgressDialog();
                CustomerQueryPageResponse result = (CustomerQueryPageResponse) msg.obj;
                if (result.isSuccess()) {
                    // totalCount is parsed into pageSize, falling back to 1 when it is missing or
                    // not a number, and pageNo is compared against it; with totalCount "3", pageNo
                    // 3 marks the end while pageNo 2 keeps the load-more footer.
                    activity.pageSize = StringUtils.parseIntOrDefault(result.totalCount, 1);
                    if (activity.pageNo >= activity.pageSize) {
                        activity.listView.setNoMoreData();
                    } else if (!activity.listView.hasFooter()) {
                        activity.listView.showFooter();
                    }
                    // A refresh replaces the list, so old rows are cleared before the new page is
                    // appended; a load-more keeps them and only ends the footer's loading state.
                    if (activity.refreshing) {
                        activity.listView.setStatusText("");
                        activity.customers.clear();
                    } else {
                        activity.listView.onLoadFinished();
                    }
                    // With a null customer list nothing is appended and the adapter is not
                    // notified, so the previous rows stay on screen.
                    if (result.customers != null) {
                        ArrayList<CustomerInfo> customers = result.customers;
                        activity.customers.addAll(customers);
                        activity.adapter.setItems(activity.customers);
                        activity.adapter.setCustomFields(result.customFields);
                        // An empty merged list shows the empty view, and the list view is still
                        // made visible below.
                        if (activity.customers.size() == 0) {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.show();
                        } else {
                            activity.noNetView.setVisibility(View.GONE);
                        }
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.adapter.notifyDataSetChanged();
                    }
                } else if (activity.customers.size() > 0) {
                    String toastText = activity.getString(R.string.getdata_fail) + "，"
                            + activity.getString(R.string.plase_try_again) + "！";
                    CustomToast.showToast(activity.mContext, toastText,
                            Toast.LENGTH_SHORT);
                    activity.listView.onLoadFinished();
                } else {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.show(result.errorCode);
                    activity.listView.setVisibility(View.GONE);
                }
                activity.dismissProgressDialog();
                break;

            default:
                break;
        }
    }
}
