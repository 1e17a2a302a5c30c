/*
 * Turns approval-list replies (what 808) into list state. Refresh and load-more both end here,
 * page 1 replaces the rows and later pages append to them, and the reply's limit decides whether
 * load-more stays offered. The reply's freWeek is stored as token, which the item click listener
 * passes on.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.visit.api.ApplyListResponse;
import com.wellavan.lightapp.visit.model.RecordInfo;

import java.util.ArrayList;

class SeniorVisitRouteApprovalListHandler extends Handler {
	final SeniorVisitRouteApprovalListActy activity;
	SeniorVisitRouteApprovalListHandler(SeniorVisitRouteApprovalListActy activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 808: // 获取拜访路线审批列表
			activity.dismissProgressDialog();
			
			final ApplyListResponse response = (ApplyListResponse) msg.obj;
			// Both indicators are ended before the code is checked, so a failed reply also stops
			// them.
			activity.listView.onRefreshComplete("");
			activity.listView.onLoadMoreComplete();
		
			if ("1".equals(response.code)) {
				activity.token = response.freWeek;
				ArrayList<RecordInfo> list = response.items;
				// page 1 means a refresh, so the old rows are dropped first.
				if (activity.page == 1) {
					activity.approvalList.clear();
				}
				
				activity.approvalList.addAll(list);
				activity.adapter.setData(activity.approvalList);
				
				/* 判断是否有更多数据 */
				final int total = response.limit;
				// A reply shorter than limit is the last page. With limit 20, 12 rows hide
				// load-more, while 20 rows keep it.
				if (list.size() < total) {
					activity.listView.hideLoadMore();
				} else {
					activity.listView.showLoadMore();
				}
				
				/* 列表数据是否为空 */
				if (activity.approvalList.size() > 0) {
					activity.noNetView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showEmpty();
					activity.listView.setVisibility(View.GONE);
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.showError(response.errorCode);
			}
			break;
		}
	}
}
