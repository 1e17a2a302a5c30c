/*
 * Applies list responses to the return-order list activity. Code 5001 stores the order-list
 * response, shows or hides the pending-approval bar, and merges the returned orders into both the
 * activity's list and the adapter's list. It then ends the list view's refresh or load-more state.
 * Whether new rows go on top or at the bottom, and whether old rows are cleared first, depends on
 * the isRefresh and filterApplied flags set before the request. Code 5011 fills the return-type
 * picker from a type-list response, or else toasts its message.
 */
package com.wellavan.lightapp.returngoods;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.returngoods.response.ReturnOrderListResponse;
import com.wellavan.lightapp.returngoods.response.ReturnTypeListResponse;

/**
 * 退货订单列表消息接收器
 */
class ListMessageHandler extends Handler
{

	final CustomerReturnGoodsListActivity activity;

	ListMessageHandler(CustomerReturnGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 5001:
			// Stored on the activity before use; msg.obj must be non-null here, since isSuccess is
			// called on it directly.
			activity.currentRequest = (ReturnOrderListResponse)msg.obj;
			if (activity.currentRequest.isSuccess())
			{
				if (activity.currentRequest.code != null
						&& "1".equals(activity.currentRequest.code))
				{
					// 判断是否需要显示顶部状态条。
					if (activity.getIntent().hasExtra("orderStatus")
							|| TextUtils.isEmpty(activity.currentRequest.approvalCount)
							|| "0".equals(activity.currentRequest.approvalCount))
					{
						activity.defaultStatus = "0";
						activity.dspLayout.setVisibility(View.GONE);
					}
					else
					{
						activity.defaultStatus = activity.currentRequest.approvalCount;
						activity.dspLayout.setVisibility(View.VISIBLE);
						activity.approvalCountView.setText(activity.defaultStatus);
					}

					// 更新数据。
					if (activity.currentRequest.returnOrders != null
							&& activity.currentRequest.returnOrders.size() > 0)
					{
						// 更新列表数据，假如当前操作为刷新数据，则将新数据添加
						// 到列表数据的最上面，否则添加到最后。
						activity.listView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);

						// A refresh prepends the page; with filterApplied set, old rows are
						// dropped first so the result replaces them instead of stacking on top.
						if (activity.isRefresh)
						{
							activity.dismissProgressDialog();
							if (activity.filterApplied)
							{
								activity.returnGoodsList.clear();
								activity.listAdapter.orders.clear();
							}
							// The activity's list and the adapter's list are kept in step by
							// applying each change to both.
							activity.returnGoodsList.addAll(0, activity.currentRequest.returnOrders);
							activity.listAdapter.orders.addAll(0, activity.currentRequest.returnOrders);
							activity.listAdapter.notifyDataSetChanged();
						}
						else
						{
							activity.dismissProgressDialog();
							activity.returnGoodsList.addAll(activity.currentRequest.returnOrders);
							activity.listAdapter.orders.addAll(activity.currentRequest.returnOrders);
							activity.listAdapter.notifyDataSetChanged();
						}

						// A page shorter than limit means there is no more data: with limit 20, 12
						// orders hide the footer and 20 orders show it.
						if (activity.currentRequest.limit > activity.currentRequest.returnOrders.size())
						{
							// 若当前获取的数据不满一页，则移除列表底部的加载更多按钮。
							activity.listView.hideFooter();
						}
						else
						{
							activity.listView.showFooter();
						}
					}
					else
					{
						// No orders returned: on page 1 the list may be cleared and the empty view
						// shown; on later pages only the footer is hidden.
						if (activity.pageNo == 1)
						{
							activity.dismissProgressDialog();
							// 当前列表无数据且是第一页。
							if (activity.filterApplied)
							{
								activity.returnGoodsList.clear();
								activity.listAdapter.orders.clear();
							}
							// Adds an empty list on the first page; a null list is skipped.
							if (activity.currentRequest.returnOrders != null)
								activity.listAdapter.orders.addAll( 0, activity.currentRequest.returnOrders);
							activity.listAdapter.notifyDataSetChanged();

							// 当前列表为空则显示异常提示界面
							if (activity.listAdapter.orders == null
									|| activity.listAdapter.orders.size() <= 0)
							{
								activity.listView.setVisibility(View.GONE);
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showEmpty();
							}
						}
						else
						{
							// 当前列表无数据，不是第一页。
							activity.dismissProgressDialog();
							activity.listView.hideFooter();
						}
					}
				}
				else
				{
					// A business code other than "1" clears both lists and shows the empty view.
					activity.dismissProgressDialog();
					activity.dspLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showEmpty();
					activity.returnGoodsList.clear();
					activity.listAdapter.orders.clear();
					activity.listAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				activity.dismissProgressDialog();
				activity.dspLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				// A failed request shows the error view with the response's errorCode; any orders
				// the response still carries are put back into the adapter's list only.
				activity.noNetView.showError(
						activity.currentRequest.errorCode);
				activity.returnGoodsList.clear();
				activity.listAdapter.orders.clear();
				if (activity.currentRequest.returnOrders != null)
					activity.listAdapter.orders.addAll(activity.currentRequest.returnOrders);
				activity.listAdapter.notifyDataSetChanged();
			}

			// 请求数据完成，通知下拉加载更多。
			if (activity.isRefresh)
			{
				activity.listView.onRefreshComplete("");
			}
			else
			{
				activity.listView.onLoadMoreComplete();
			}
			break;
		case 5011:
			ReturnTypeListResponse typeListResponse = (ReturnTypeListResponse) msg.obj;
			// The fallback message is resolved before the check so it is ready to toast on any
			// failure.
			String msgStr = typeListResponse.message;
			if (StringUtils.isNullOrEmpty(msgStr))
			{
				msgStr = activity.getString(R.string.connect_timeout);
			}

			// The picker is filled only on success with code "1" and at least one item.
			if (typeListResponse.isSuccess() && "1".equals(typeListResponse.code) && typeListResponse.items.size() > 0 )
			{
				// Items are appended to typeItems, which is not cleared here, and the picker is
				// then shown at once.
				activity.typeItems.addAll(typeListResponse.items);

				activity.returnOrderTypeView.setOnClickViewListener(null);
				activity.returnOrderTypeView.setValueItems(activity.typeItems);
				activity.returnOrderTypeView.showOptions();
			}
			else
			{
				activity.showToast(msgStr);
			}

			break;
		default:
			break;
		}
	}
}
