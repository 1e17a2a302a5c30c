/*
 * Applies the order list screen's request results. A GET_ORDERS result updates the approval badge,
 * merges the page into activity.orders depending on whether a pull-refresh is running, toggles the
 * paging footer, switches between the list and the empty or error view, and stops the matching
 * spinner. Confirm and cancel results replace the matching order with activity.selectedOrder on
 * code "1" and report the server message otherwise.
 */
package com.wellavan.lightapp.syorder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.api.CancelOrderResponse;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderResponse;
import com.wellavan.lightapp.syorder.net.api.OrdersResponse;
import com.wellavan.lightapp.view.CustomToast;

// 订单列表回调
class SyOrderListHandler extends Handler {
	final SyOrderListActivity activity;

	SyOrderListHandler(SyOrderListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message GET_ORDERS carries an OrdersResponse in msg.obj; success means both a transport
		// success and code "1".
		case OrderRequest.GET_ORDERS:// 加载订单列表数据完毕
			OrdersResponse ordersResponse = (OrdersResponse) msg.obj;
			if (ordersResponse.isSuccess() && "1".equals(ordersResponse.code)) {
				// 有待审批数量时显示
				if (activity.getIntent().hasExtra("orderStatus")
						|| TextUtils.isEmpty(ordersResponse.approvalCount)
						|| "0".equals(ordersResponse.approvalCount)) {
					activity.dspLayout.setVisibility(View.GONE);
				} else {
					activity.dspLayout.setVisibility(View.VISIBLE);
					activity.approvalCountView
							.setText(ordersResponse.approvalCount);
				}
				if (ordersResponse.orders != null) {
					// During a pull-refresh, a response flagged loadMore or holding a full page
					// replaces the list, and a shorter page is put in front. For example, with
					// pageSize 20, 20 orders replace the list, while 5 orders are inserted before
					// the existing ones. Outside a refresh, orders are appended as the next page.
					if (activity.isRefreshing) {
						if(ordersResponse.loadMore || ordersResponse.orders.size() == ordersResponse.pageSize){
							// 替换当前列表
							activity.orders.clear();
							activity.orders.addAll(ordersResponse.orders);
						}else{
							// 插入到列表前面
							activity.orders.addAll(0, ordersResponse.orders);
						}
					} else {
						activity.orders.addAll(ordersResponse.orders);
					}
				} else {
					// A successful reply with null orders empties the list, whether or not a
					// refresh is running.
					activity.orders.clear();
				}
				activity.adapter.notifyDataSetChanged();
				// 设置分页控件
				if (ordersResponse.pageSize  == ordersResponse.count) {
					activity.listView.hideFooter();
				} else {
					activity.listView.showFooter();
				}
			} else {
				String errMessage = ordersResponse.message;
				if (TextUtils.isEmpty(errMessage)) {
					errMessage = activity.getString(R.string.connect_timeout);
				}
				CustomToast.showToast(activity, errMessage,
						0);
			}
			// Runs after both success and failure, so the progress dialog always closes for this
			// result.
			activity.dismissProgressDialog();
			// The choice is based on the whole accumulated list, not this page, so earlier orders
			// stay visible after a failed load.
			if (activity.orders.size() > 0) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);
			} else {
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				// An empty list shows the empty state after a successful reply, and the error
				// state with errorCode otherwise.
				if (ordersResponse.isSuccess() && "1".equals(ordersResponse.code)) {
					activity.noNetView.showEmpty();
				} else {
					activity.noNetView.showError(ordersResponse.errorCode);
				}
			}

			// isRefreshing picks which spinner to stop. This handler never resets the flag.
			if (activity.isRefreshing) {
				activity.listView.onRefreshComplete("");
			} else {
				activity.listView.onLoadMoreComplete();
			}
			break;
		case OrderRequest.CONFIRM_ORDER:
			// 订单确认结果获取完毕
			activity.dismissProgressDialog();
			ConfirmOrderResponse confirmResponse = (ConfirmOrderResponse) msg.obj;
			if (confirmResponse.isSuccess()) {
				String confirmErrMessage = confirmResponse.message;
				if (confirmResponse.code == null
						|| !"1".equals(confirmResponse.code)) {
					if (StringUtils.isEmpty(confirmErrMessage)) {
						confirmErrMessage = activity
								.getString(R.string.connect_timeout);
					}
					CustomToast.showToast(activity, confirmErrMessage,
							0);
				} else {
					// 刷新状态为已确认
					for (int i = 0; i < activity.orders.size(); i++) {
						if (activity.orders.get(i).id
								.equals(activity.selectedOrder.id)) {
							activity.orders.set(i, activity.selectedOrder);
							break;
						}
					}
					activity.adapter.notifyDataSetChanged();
					CustomToast.showToast(activity.mContext, "订单确认成功",
							0);
				}
			} else {
				CustomToast.showNetErrorToast(activity,
						confirmResponse.errorCode);
			}
			break;
		case OrderRequest.CANCEL_ORDER:
			// 订单撤销结果获取完毕
			activity.dismissProgressDialog();
			CancelOrderResponse cancelResponse = (CancelOrderResponse) msg.obj;
			if (cancelResponse.isSuccess()) {
				String cancelErrMessage = cancelResponse.message;
				if (cancelResponse.code == null
						|| !"1".equals(cancelResponse.code)) {
					if (StringUtils.isEmpty(cancelErrMessage)) {
						cancelErrMessage = activity
								.getString(R.string.connect_timeout);
					}
					// A failed cancel reports its message through progressDialog, where confirm
					// uses a toast.
					activity.progressDialog.setMessage(cancelErrMessage);
					activity.progressDialog.show();
				} else {
					// 刷新状态为已撤销
					for (int i = 0; i < activity.orders.size(); i++) {
						if (activity.orders.get(i).id
								.equals(activity.selectedOrder.id)) {
							activity.orders.set(i, activity.selectedOrder);
							break;
						}
					}
					activity.adapter.notifyDataSetChanged();
					CustomToast.showToast(activity.mContext, "订单已打回",
							0);
				}
			} else {
				CustomToast.showNetErrorToast(activity,
						cancelResponse.errorCode);
			}
			break;
		default:
			break;
		}
	}
}
