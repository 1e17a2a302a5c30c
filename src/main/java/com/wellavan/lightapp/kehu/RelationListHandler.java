/*
 * Main-thread handler for the relation customer list. Message 9 appends an online page of
 * customers and sets the footer from the page count. Message 1020 carries a local list that
 * replaces the customers on a reload or is appended on a load-more. Both messages switch between
 * the empty view and the list layout.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;

import java.util.ArrayList;

class RelationListHandler extends Handler {

	final RelationListActivity activity;

	RelationListHandler(RelationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 获取客户列表
		case 9: {

			NearByCustomerResponse response = (NearByCustomerResponse) msg.obj;

			if (response.isSucceeded()) {
				// totalCount is kept as pageSize and compared with currentPage as a page count,
				// with 1 as the fallback when it cannot be parsed.
				activity.pageSize = StringUtils.parseIntOrDefault(
						response.totalCount, 1);

				if (activity.currentPage >= activity.pageSize) {
					activity.listView.hideFooter();
				} else {
					if (!activity.listView.isFooterShown()) {
						activity.listView.showFooter();
					}
				}

				if (response.customers != null) {
					// Online pages are appended rather than replaced, whatever the loading flag
					// is.
					activity.customers.addAll(response.customers);
					activity.adapter.setItems(activity.customers);

					if (activity.customers.size() == 0) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showEmpty();
						activity.layout.setVisibility(View.GONE);
					} else {
						activity.noNetView.setVisibility(View.GONE);
						activity.layout.setVisibility(View.VISIBLE);
					}
					activity.adapter.notifyDataSetChanged();
				}
			}

			// The refresh time and refresh state are reset even when the request failed.
			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			activity.dismissProgressDialog();
			break;
		}
		case 1020: {
			ArrayList<CustomerInfo> tempCMs = (ArrayList<CustomerInfo>) msg.obj;

			if (tempCMs != null) {
				// A local batch of fewer than 10 rows hides the footer as the last one.
				if (tempCMs.size() < 10) {
					activity.listView.hideFooter();
				} else {
					if (!activity.listView.isFooterShown()) {
						activity.listView.showFooter();
					}
				}
				// 下拉刷新
				if (activity.loading) {
					activity.customers = tempCMs;
					activity.adapter.setItems(activity.customers);
				} else {
					activity.customers.addAll(tempCMs);
				}

				if (activity.customers.size() == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showEmpty();
					activity.layout.setVisibility(View.GONE);
				} else {
					activity.noNetView.setVisibility(View.GONE);
					activity.layout.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
			}

			// Only a load-more ends the refresh state here; a reload leaves it as it is.
			if (!activity.loading) {
				activity.listView.onRefreshComplete();
			} 
			break;
		}
		default:
			break;
		}
	}

}
