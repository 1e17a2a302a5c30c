/*
 * Applies the record list response to the activity's shared list, views and page counter. Page 1
 * replaces the list and later pages append, and load-more stays enabled until the current page
 * equals the reported total. On failure the page counter is stepped back if rows are already
 * shown; with no rows, an error view replaces the list. In every outcome of this case, the refresh
 * or load-more indicator is closed.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.kucunpandian.message.InventoryListResponse;

class PdMessageHandler extends Handler {
	final DMSRecordsListPDActy activity;

	PdMessageHandler(DMSRecordsListPDActy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// result of the record list request
		case 35:
			this.activity.dismissProgressDialog();
			InventoryListResponse response = (InventoryListResponse) msg.obj;
			String message = response.message;
			if (response.isSuccess() && "1".equals(response.code)) {
				this.activity.listView.setVisibility(View.VISIBLE);
				this.activity.noNetView.setVisibility(View.GONE);
				if (this.activity.pageIndex == 1) {
					this.activity.recordList.clear();
				}
				if (response.items.size() > 0) {
					this.activity.recordList.addAll(response.items);
				}
				this.activity.adapter.notifyDataSetChanged();
				// For example, on page 2 of 3 load-more stays on, and on page 3 it is turned off.
				if (this.activity.pageIndex != response.totalPage) {
					this.activity.listView.enableLoadMore();
				} else {
					this.activity.listView.disableLoadMore();
				}
				if (this.activity.recordList.size() == 0) {
					this.activity.listView.setVisibility(View.GONE);
					this.activity.noNetView.setVisibility(View.VISIBLE);
					this.activity.noNetView.showNoData();
				}
			} else if (this.activity.recordList.size() > 0) {
				DMSRecordsListPDActy listActivity = this.activity;
				if (listActivity.pageIndex > 1) {
					// Undo the increment made for the failed load-more so that the next load-more
					// asks for the same page again.
					listActivity.pageIndex--;
				}
				this.activity.listView.setVisibility(View.VISIBLE);
				this.activity.noNetView.setVisibility(View.GONE);
				this.activity.showToast(message);
			} else {
				this.activity.listView.setVisibility(View.GONE);
				this.activity.noNetView.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(message)) {
					// Fall back to the timeout text when the failed response carries no message.
					message = this.activity.getString(R.string.connect_timeout);
				}
				this.activity.noNetView.showError(message);
			}
			if (this.activity.pageIndex == 1) {
				this.activity.listView.onRefreshComplete("");
			} else {
				this.activity.listView.onLoadMoreComplete();
			}
		default:
		}
	}
}
