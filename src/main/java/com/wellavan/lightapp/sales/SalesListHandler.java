/*
 * Applies SalesListActivity's list replies on the main thread. For message 1002 it updates the
 * pending-approval badge, replaces or appends orders according to firstPage, and turns load-more
 * on only when a reply filled a whole page. After every 1002 reply it refreshes the adapter,
 * closes the progress dialog and ends the matching refresh or load-more state.
 */
package com.wellavan.lightapp.sales;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.sales.request.command.SalesListResponse;

class SalesListHandler extends Handler {

	final SalesListActivity activity;

	SalesListHandler(SalesListActivity salesListActivity) {
		this.activity = salesListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

			case 1002:
				SalesListResponse response = (SalesListResponse) msg.obj;
				// A reply counts as successful only when the request succeeded and the code is
				// exactly "1".
				if (response.isSuccess() && "1".equals(response.code)) {
					// The badge is hidden in status-filtered lists and when the count is empty or
					// "0".
					if (activity.getIntent().hasExtra("status")
							|| TextUtils.isEmpty(response.approvCount)
							|| "0".equals(response.approvCount)) {
						activity.approvalLayout.setVisibility(View.GONE);
					} else {
						activity.approvalLayout.setVisibility(View.VISIBLE);
						activity.approvalCountView.setText(response.approvCount);
					}

					if (response.orders.size() > 0) {
						activity.noNetView.setVisibility(View.GONE);
						if (activity.firstPage) {
							activity.salesList.clear();
						}
						activity.salesList.addAll(response.orders);
					} else {
						if (activity.firstPage) {
							activity.salesList.clear();
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNoData();
						}
					}

					// With limit 20, a reply of 20 orders enables load-more and a reply of 13
					// disables it.
					if (response.limit == response.orders.size()) {
						activity.listView.enableLoadMore();
					} else {
						activity.listView.disableLoadMore();
					}
				} else {
					// A failure while loading more leaves the list and the load-more state as they
					// were.
					if (activity.firstPage) {
						activity.salesList.clear();
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNetError(response.resultCode);
						activity.listView.disableLoadMore();
					}
				}
				activity.adapter.notifyDataSetChanged();
				activity.dismissProgressDialog();
				if (activity.firstPage) {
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
