/*
 * Handles CustomerRosterActivity's network replies. Message 33 is a roster page: it sets the
 * load-more state, clears the list on a refresh, highlights the search keyword, appends customers
 * and picks the list, empty or error view. Message 26 is an approval count that drives the
 * approval banner and the adapter's approval flag. Other message codes are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerItem;
import com.wellavan.lightapp.kehu.response.CodeCountResponse;
import com.wellavan.lightapp.kehu.net.response.CustomerRosterResponse;

import java.util.ArrayList;

class CustomerRosterHandler extends Handler {
	final CustomerRosterActivity activity;

	CustomerRosterHandler(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 33: {
				CustomerRosterResponse response = (CustomerRosterResponse) msg.obj;
				if (response.isSucceeded()) {
					activity.totalPages = StringUtils.parseInt(response.totalPages, 1);// 获取总页数

					// Example: totalPages 3 with pageNum 3 disables load more, while pageNum 2
					// re-enables it only if it was disabled.
					if (activity.pageNum >= activity.totalPages) { // 如果当前页等于或大于总页数，则禁止加载更多
						activity.listView.disableLoadMore();
					} else if (!activity.listView.isLoadMoreEnabled()) {// 否则，处于禁止状态时才重新开启加载更多
						activity.listView.enableLoadMore();
					}

					// CustomerRosterLoadMoreListener sets refreshing to false, so a load-more page
					// takes the else branch and is appended. The clear must come before the addAll
					// below.
					if (activity.refreshing) { // 刷新时要清空原来的列表
						activity.listView.onRefreshComplete("");
						activity.customerList.clear();
					} else {
						activity.listView.onLoadMoreComplete();
					}

					// 设置搜索结果
					if (activity.filterApplied && !TextUtils.isEmpty(response.keyword)) {
						// 显示
						String keyword = response.keyword;
						activity.screenResultLayout.setVisibility(View.VISIBLE);
						String screenResultStr = String.format(
								activity.getString(R.string.cm_search_result), keyword);

						SpannableStringBuilder style = new SpannableStringBuilder(
								screenResultStr);
						// 找到关键词开始的位置
						int start = screenResultStr.indexOf(keyword);
						// With a format producing "Search: abc" for keyword abc, start is 8 and
						// end is 11, so exactly the keyword gets the colour span.
						int end = start + keyword.length();

						// 设置关键词部分的颜色
						style.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#ff9008")), start,
								end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						activity.screenResultText.setText(style);
					} else {
						activity.screenResultLayout.setVisibility(View.GONE);
					}

					// 设置列表
					if (response.customers != null) {
						// A null customers list leaves the list, the adapter and the empty view as
						// they were.
						ArrayList<CustomerItem> customers = response.customers;
						activity.customerList.addAll(customers);
						activity.adapter.setData(activity.customerList);

						// Checked after appending, so the empty view shows only when the whole
						// accumulated list is empty, not when a single page is.
						if (activity.customerList.size() == 0) {
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNoData();
						} else {
							activity.noNetView.setVisibility(View.GONE);
						}

						activity.listView.setVisibility(View.VISIBLE);

						activity.adapter.notifyDataSetChanged();
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showNetError(response.errorCode);
					activity.listView.setVisibility(View.GONE);
				}

				// Runs on success and failure alike, so any progress dialog shown for the load is
				// closed after each roster reply.
				activity.dismissProgressDialog();

				break;
			}

			case 26: {
				CodeCountResponse response = (CodeCountResponse) msg.obj;
				if (response.isSucceeded()) {
					// The banner and approval flag turn on only when code is "1" and count is
					// positive; a zero count, another code or a failed request hides them.
					if ("1".equals(response.code) && response.count > 0) {
						activity.approvalLayout.setVisibility(View.VISIBLE);
						activity.approvalCountText.setText(response.count + "");
						activity.adapter.setShowApproval(true);
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.approvalLayout.setVisibility(View.GONE);
						activity.adapter.setShowApproval(false);
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					activity.approvalLayout.setVisibility(View.GONE);
					activity.adapter.setShowApproval(false);
					activity.adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
