/*
 * Applies a customer-list reply (what 17) to the multi-select visit screen. A refresh replaces
 * selectedCustomers, while other pages append to it, and load-more is switched on or off from the
 * page size and total count. Empty or failed replies either keep the current rows or show the
 * empty or no-network view when there is nothing to show. The progress dialog is dismissed for
 * every message.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.CustomerInfosResponse;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class VisitCustomerListHandler extends Handler{
	final CMCustomerForVisistMultiModeActivity activity;

	VisitCustomerListHandler(CMCustomerForVisistMultiModeActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 17: // 顾客列表
			activity.listView.setVisibility(View.VISIBLE);
			activity.noNetView.setVisibility(View.GONE);
			CustomerInfosResponse rs2 = (CustomerInfosResponse) msg.obj;
			
			if (rs2 != null) {
				if ("1".equals(rs2.code)) {//调用成功
					ArrayList<CustomerInfo> customerList = rs2.customers;
					if (customerList != null && customerList.size() > 0) {//数据不空
						// refreshFlag "1" replaces the rows; any other flag appends the batch as
						// the next page.
						if ("1".equals(rs2.refreshFlag)) {//刷新
							activity.selectedCustomers.clear();
							activity.selectedCustomers.addAll(customerList);
							activity.adapter.notifyDataSetChanged();
						}else {
							activity.selectedCustomers.addAll(customerList);
							activity.adapter.notifyDataSetChanged();
						}
						
						//总数
						int totalCount = 0;
						// An empty totalCount leaves the total at 0, so only a short page can then
						// turn load-more off.
						if (!TextUtils.isEmpty(rs2.totalCount)) {
							totalCount = Integer.parseInt(rs2.totalCount);
						}
						
						//判断列表底部
						if (customerList.size() < activity.pageSize || (activity.selectedCustomers.size() == totalCount)) {
							// For example, with pageSize 20 and a total of 40: the first full page
							// keeps load-more on, and after the second page the 40 rows equal the
							// total and it is turned off.
							activity.listView.disableLoadMore();
						} else {
							activity.listView.enableLoadMore();
						}
					} else {//数据空
						if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) {
							// An empty reply with refreshFlag "1" clears the existing list and
							// shows the empty view.
							if ("1".equals(rs2.refreshFlag)) {
								activity.selectedCustomers.clear();
								activity.adapter.notifyDataSetChanged();
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.show();
							}else {
								// An empty follow-up page means there is nothing more to load.
								activity.listView.disableLoadMore();
							}
							
						} else {//列表本来就是空的
							activity.listView.setVisibility(View.VISIBLE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.show();
						}
					}
				}else {//调用失败
					if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) { //本来有数据，调用接口失败，则提示
						// The server message is preferred; without one the connect_timeout text is
						// shown.
						if (!TextUtils.isEmpty(rs2.message)) {
							CustomToast.showToast(activity,  rs2.message, Toast.LENGTH_LONG);
						} else {
							CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), Toast.LENGTH_LONG);
						}
					} else {//本来无数据，显示无网络
						activity.listView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.VISIBLE);
						// The no-network view is given rs2.errorCode to choose what it displays.
						activity.noNetView.showNoNet(rs2.errorCode);
					}
				}
			}
			// Runs for every what 17 message, even when the response is null, so the
			// pull-to-refresh state always ends.
			activity.listView.setRefreshTime("");
			activity.listView.finishRefresh();
			
			break;

		default:
			break;
		}
	}
}
