/*
 * Main-thread handler for the multi-select customer screen, with three messages. Message 9 carries
 * an online page of nearby customers, message 100 a locally loaded customer list, and message 0x28
 * the ids that are already selected. The two list messages replace or extend the activity's
 * customer list depending on its loading flag and mark the selected entries. They also set the
 * load-more footer, the empty view and the confirm button count, and then end the refresh and
 * progress states.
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
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.response.FilterResponse;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;

import java.util.ArrayList;

class OfflineCmSelectHandler extends Handler {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectHandler(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 获取附近客户列表
		case 9:

			NearByCustomerResponse response = (NearByCustomerResponse) msg.obj;

			if (response.isSucceeded()) {
				// totalCount is stored as pageIndex and compared with currentPage as a page count,
				// with 1 as the default when it cannot be parsed. For example, with "3" the footer
				// stays on pages 1 and 2 and is hidden on page 3.
				activity.pageIndex = StringUtils.parseIntOrDefault(
						response.totalCount, 1);

				if (activity.currentPage >= activity.pageIndex) {
					activity.listView.hideFooter();
				} else {
					if (!activity.listView.isFooterShown()) {
						activity.listView.showFooter();
					}
				}

				// The result banner shows only when a filter is active and the server returns a
				// keyword. The colour span covers the first occurrence of the keyword in the
				// formatted text.
				if (activity.hasSelection
						&& !TextUtils.isEmpty(response.keyword)) {
					String keyword = response.keyword;
					activity.screenResultLayout.setVisibility(View.VISIBLE);

					String str = String.format(
							activity.getString(R.string.cm_search_result),
							keyword);
					SpannableStringBuilder builder = new SpannableStringBuilder(
							str);
					int indexStart = str.indexOf(keyword);
					int indexEnd = indexStart + keyword.length();
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							Color.parseColor("#ff9008"));
					builder.setSpan(redSpan, indexStart, indexEnd,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					activity.screenResultView.setText(builder);
				} else {
					activity.screenResultLayout.setVisibility(View.GONE);
				}

				if (response.customers != null) {
					// When loading is set, this is a first page or a pull-to-refresh, so the list
					// is replaced and handed to the adapter. Otherwise the page is appended to the
					// existing list.
					if (activity.loading) {
						activity.customerList = activity.markSelected(response.customers);
						activity.adapter.setItems(activity.customerList);
					} else {
						activity.customerList.addAll(activity.markSelected(response.customers));
					}

					if (activity.customerList.size() == 0) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showEmpty();
					} else {
						activity.noNetView.setVisibility(View.GONE);
					}

					activity.listView.setVisibility(View.VISIBLE);
					activity.confirmButton.setVisibility(View.VISIBLE);
					activity.confirmButton.setText(activity
							.getString(R.string.ok)
							+ "("
							+ activity.selectedList.size() + ")");
					activity.adapter.notifyDataSetChanged();
				}

			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showMessage(response.errorMessage);
				activity.listView.setVisibility(View.GONE);
			}

			// A first-page load only resets the refresh time, while a load-more also finishes the
			// list's refresh state.
			if (activity.loading) {
				activity.listView.setRefreshTime("");
			} else {
				activity.listView.onRefreshComplete();
			}
			activity.dismissProgressDialog();

			break;

		case 100:

			ArrayList<CustomerInfo> tempCMs = (ArrayList<CustomerInfo>) msg.obj;

			if (tempCMs != null) {
				// Fewer than 10 rows is treated as the last local batch, so the footer is hidden;
				// 10 or more rows keeps the footer for another load.
				if (tempCMs.size() < 10) {
					activity.listView.hideFooter();
				} else {
					if (!activity.listView.isFooterShown()) {
						activity.listView.showFooter();
					}
				}
				// 下拉刷新
				if (activity.loading) {
					// A reload also empties the selected-id map before the fresh list is marked.
					activity.selectedById.clear();
					activity.customerList = activity.markSelected(tempCMs);
					activity.adapter.setItems(activity.customerList);
				} else {
					activity.customerList.addAll(activity.markSelected(tempCMs));
				}

				if (activity.customerList.size() == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showEmpty();
				} else {
					activity.noNetView.setVisibility(View.GONE);
					// Missing details are fetched only when the local list is not empty.
					activity.fetchMissingDetails();
				}

				activity.listView.setVisibility(View.VISIBLE);
				activity.confirmButton.setVisibility(View.VISIBLE);
				activity.confirmButton.setText(activity
						.getString(R.string.ok)
						+ "("
						+ activity.selectedList.size() + ")");
				activity.adapter.notifyDataSetChanged();

			}

			if (activity.loading) {
				activity.listView.setRefreshTime("");
			} else {
				activity.listView.onRefreshComplete();
			}
			activity.dismissProgressDialog();
			break;
		case 0x28: {
			FilterResponse filterResponse = (FilterResponse) msg.obj;
			if ("1".equals(filterResponse.code)) {
				// Code "1" merges the returned id map into the selected ids and passes the whole
				// map to the adapter; any other code is ignored.
				activity.selectedById.putAll(filterResponse.filters);
				activity.adapter.setSelectedIds(activity.selectedById);
			}

			break;
		}
		default:
			break;
		}
	}

}
