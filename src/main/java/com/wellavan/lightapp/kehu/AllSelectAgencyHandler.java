/*
 * Handles agency-list replies (what 9) on the handler's thread. Returned customers are appended to
 * the activity's agencies list, the adapter is refreshed, and the list is hidden while it holds
 * nothing.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.response.CustomerListResponse;

class AllSelectAgencyHandler extends Handler {

	final CMAllSelectAgencyActivity activity;

	AllSelectAgencyHandler(CMAllSelectAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 9://代理列表请求
			CustomerListResponse resp = (CustomerListResponse) msg.obj;

			// On failure or null customers the list stays as it was, but the refresh and progress
			// steps below still run so the screen does not stay busy.
			if (resp.isSuccess() && resp.customers != null) {
				activity.agencies.addAll(resp.customers);
				activity.agencyAdapter.setData(activity.agencies);

				if (activity.agencies.size() == 0) {
					activity.listView.setVisibility(View.GONE);
				} else {
					activity.listView.setVisibility(View.VISIBLE);
				}

				activity.agencyAdapter.notifyDataSetChanged();
			}

			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			activity.dismissProgressDialog();
			break;
		}
	}
}
