/*
 * Applies message 32, a page of customer search results, to KsfSuperCmSearchingActivity. It sets
 * the load-more state from the page count, shows the keyword line with the keyword highlighted,
 * appends customers and toggles the empty layout. After any reply, success or not, it ends refresh
 * and load-more on the list, dismisses the progress dialog and clears the searching flag.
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
import com.wellavan.lightapp.kehu.net.response.KsfSearchResponse;

class KsfSuperCmSearchHandler extends Handler {
	final KsfSuperCmSearchingActivity activity;

	KsfSuperCmSearchHandler(KsfSuperCmSearchingActivity outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 32: {
			KsfSearchResponse response = (KsfSearchResponse) msg.obj;
			if (response.isSucceeded()) {
				// 获取总页数
				activity.lastPage = StringUtils.parseInt(response.totalPages, 1);

				// Example: lastPage 3 with pageNum 3 disables load more; pageNum 1 turns it back
				// on only if it was off.
				if (activity.pageNum >= activity.lastPage) { // 如果当前页等于或大于总页数，则禁止加载更多
					activity.listView.disableLoadMore();
				} else if (!activity.listView.isLoadMoreEnabled()) {// 否则，处于禁止状态时才重新开启加载更多
					activity.listView.enableLoadMore();
				}

				// 填充搜索结果数据
				if (!TextUtils.isEmpty(response.keyword)) {
					// 设置搜索条件显示
					String searchCondition = String.format(
							activity.getString(R.string.search_result),
							response.keyword + "");

					SpannableStringBuilder style = new SpannableStringBuilder(
							searchCondition);
					// 找到关键词开始的位置
					int start = searchCondition.indexOf(response.keyword);
					// For a result text "Found: ab" and keyword ab, start is 7 and end is 9.
					int end = start + response.keyword.length();

					// 设置关键词部分的颜色
					style.setSpan(
							new ForegroundColorSpan(Color.parseColor("#ff9008")),
							start, end,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					activity.countLayout.setVisibility(View.VISIBLE);
					activity.countText.setText(style);
				} else {
					activity.countLayout.setVisibility(View.GONE);
				}

				// 更新界面显示
				if (response.customers != null) {
					// Customers are appended and never cleared in this handler, so an earlier
					// search's rows stay unless the list is emptied before searching.
					activity.customers.addAll(response.customers);
					activity.adapter.setData(activity.customers);

					if (activity.customers.size() == 0) {
						activity.noDataLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.GONE);
					} else {
						activity.noDataLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					}

					activity.adapter.notifyDataSetChanged();
				}
			}

			// A failed reply skips all the view updates above but still reaches these resets.
			activity.listView.onRefreshComplete("");
			activity.listView.onLoadMoreComplete();
			activity.dismissProgressDialog();
			activity.searching = false;

			break;
		}
		}
	}

}
