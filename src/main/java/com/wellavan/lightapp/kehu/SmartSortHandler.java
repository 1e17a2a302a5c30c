/*
 * Handles the smart-sort customer load results on the main thread. Page "1" replaces the list and
 * later pages append to it. Load-more stays enabled only while a full page comes back and the
 * shown count differs from totalCount. Errors become a toast when rows are already shown, and the
 * error view otherwise.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.CustomerInfosResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class SmartSortHandler extends Handler
{
	final CMCustomerSmartSortActy activity;
	SmartSortHandler(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// What 17 carries: a CustomerInfosResponse in obj, which may be null. A null response
		// still ends the refresh and load-more spinners.
		case 17:
			CustomerInfosResponse response = (CustomerInfosResponse) message.obj;
			// The no-network view is hidden up front, even for a null response, and is shown again
			// below only for no-data or error.
			activity.noNetView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			if (response != null) {
				// resultCode "1" means success; any other code takes the error branches further
				// down.
				if ("1".equals(response.resultCode)) {
					ArrayList<CustomerInfo> results = response.customers;
					if ((results != null) && (results.size() > 0)) {
						if ("1".equals(response.page)) {
							activity.customerList.clear();
							activity.customerList.addAll(results);
							activity.listAdapter.notifyDataSetChanged();
						} else {
							activity.customerList.addAll(results);
							activity.listAdapter.notifyDataSetChanged();
						}
						// Example with pageSize 20 and totalCount "45": page 1 brings 20 rows, and
						// 20 differs from 45, so load-more stays on. Page 3 brings 5 rows, fewer
						// than 20, so it turns off. A missing totalCount leaves num at 0, so only
						// a short page stops load-more.
						int num = 0;
						if (!TextUtils.isEmpty(response.totalCount)) {
							num = Integer.parseInt(response.totalCount);
						}
						if (results.size() >= activity.pageSize && activity.customerList.size() != num) {
							activity.listView.enableLoadMore();
						} else {
							activity.listView.disableLoadMore();
						}
					} else if ((activity.customerList != null)
							&& (activity.customerList.size() > 0)) {
						// Only page "1" clears the shown rows. An empty later page just stops
						// load-more.
						if ("1".equals(response.page)) {
							activity.customerList.clear();
							activity.listAdapter.notifyDataSetChanged();
							activity.listView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNoData();
						} else {
							activity.listView.disableLoadMore();
						}
					} else {
						// The result is empty and no rows are shown, so the no-data view replaces
						// the list.
						activity.listView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNoData();
					}
				} else if ((activity.customerList != null)
						&& (activity.customerList.size() > 0)) {
					if (!TextUtils.isEmpty(response.message)) {
						CustomToast.showToast(activity, response.message, Toast.LENGTH_LONG);
					} else {
						CustomToast.showToast(activity,
								activity.getString(R.string.connect_timeout), Toast.LENGTH_LONG);
					}
				} else {
					// Nothing is shown yet, so the error view takes the response's errorType.
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(response.errorType);
				}
			}
			activity.listView.onRefreshComplete("");
			activity.listView.onLoadMoreComplete();
			break;
		default:
		}
	}
}
