/*
 * Applies the result of a scan-record list query to the owning ScanRecordActivity on the main
 * thread. Only a message with what 2 is handled, and its obj must be a ScanRecordListResponse. The
 * handler reads and writes the activity's firstLoad, page, records, listView, noNetView,
 * dataLayout and adapter fields directly. The refresh and load-more listeners set firstLoad and
 * page before they load, and this handler uses them to decide whether to replace or append rows,
 * and steps the page back when a later page fails.
 */
package com.wellavan.lightapp.scan;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.scan.request.ScanRecordListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 扫码查询记录异步回调
 *
 */
class ScanRecordHandler extends Handler {
	final ScanRecordActivity activity;
	ScanRecordHandler(ScanRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 2:
				doRefresh(msg);
				break;
		}
	}

	private void doRefresh(Message msg) {
		// Closing the dialog first means it goes away on every outcome, including both failure
		// branches.
		activity.dismissProgressDialog();
		
		ScanRecordListResponse response = (ScanRecordListResponse) msg.obj;
		// The failure text defaults to a string resource and is replaced by the server's message
		// when that message is non-empty; only the failure branches use it.
		String failureTipStr = activity.getString(R.string.rquire_data_failure);
		if(null!=response.message&&response.message.length()>0){
			failureTipStr = response.message;
		}
		
		// Two failure levels are told apart: a false isSuccess goes to the outer else, and a true
		// isSuccess with a code other than "1" goes to the inner else; both show the same error
		// views.
		if(response.isSuccess()){
			// 如果是接口请求成功(非网络)
			if (response.code!=null&&"1".equals(response.code)) {
				// 如果没有下一页数据，或者总数和当前数据量相同，历史记录显示没有更多的数据
				if (response.records != null) {
					int numPerPage = response.pageSize;
					// A first load from pull-to-refresh replaces the list, while a load-more
					// appends to it.
					if (activity.firstLoad) {
						activity.records.clear();
						activity.records.addAll(response.records);
						activity.listView.showLoadMore();
					} else {
						activity.records.addAll(response.records);
					}
					// A short page is taken as the last page: with pageSize 20, a page of 7 rows
					// hides load-more, while a full page of 20 keeps it shown.
					if (response.records.size() < numPerPage) {
						activity.listView.hideLoadMore();// 没有数据了，所有拉类视图消失.
					} else {
						activity.listView.showLoadMore();
					}
				} 
				
				// This is checked after the merge, so an empty first page shows the no-data view,
				// and a null records field keeps any rows already shown.
				if (activity.records.size() == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showNoData();
					activity.dataLayout.setVisibility(View.GONE);
				} else {
					activity.noNetView.setVisibility(View.GONE);
					activity.dataLayout.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
			} else {
				// 请求失败
				// A failed load-more gives its page back, so the next one asks for it again.
				if (activity.page > 1) activity.page--;
				// With rows already on screen, only a toast is raised and the list stays; with
				// none, the error view takes the list's place.
				if (activity.records.size() > 0) {
					CustomToast.showToast(activity, failureTipStr, Toast.LENGTH_LONG);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					// 如果第一页就没有数据，则提示没有数据，否则提示服务器没有
					activity.noNetView.showError(failureTipStr);
					activity.dataLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (activity.page > 1) activity.page--;
			if (activity.records.size() > 0) {
				CustomToast.showToast(activity, failureTipStr);
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				// 如果第一页就没有数据，则提示没有数据，否则提示服务器没有
				activity.noNetView.showError(failureTipStr);
				activity.dataLayout.setVisibility(View.GONE);
			}
		}
		
		// 关闭下拉更新进度条
		activity.listView.setRefreshTime("");
		// This runs on every path, so the pull-to-refresh header is always reset.
		activity.listView.onRefreshComplete();
	}
}
