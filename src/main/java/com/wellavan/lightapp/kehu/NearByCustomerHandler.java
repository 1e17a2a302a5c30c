/*
 * Updates the nearby-customer list from two kinds of message. what 9 carries a server
 * NearByCustomerResponse, sorted by sortOrder before display; what 1010 carries a ready-made
 * customer list. Both paths set footer visibility from a page size of 10, replace nearbyList with
 * any non-empty batch, toggle the empty view, and close the refresh and load-more states at
 * currentPage.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

class NearByCustomerHandler extends Handler {
	final CMCustomerNearByActivity activity;

	NearByCustomerHandler(CMCustomerNearByActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9:// 附近顾客列表
			activity.dismissProgressDialog();
			NearByCustomerResponse rs3 = (NearByCustomerResponse) msg.obj;
			if (rs3.isSucceeded()) {
				// radius, parsed with 1 as the fallback argument, acts as the last page number:
				// once currentPage reaches it, the footer is hidden even after a full page.
				int radius = StringUtils.parseInt(rs3.radius, 1);
				// English locale shows the count text in tipText; every other locale uses numText.
				if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
					activity.tipText.setText(rs3.text);
					activity.tipText.setTextColor(Color.parseColor("#ff9008"));
				} else {
					activity.numText.setText(rs3.text);
					activity.numText.setTextColor(Color.parseColor("#ff9008"));
				}
				activity.totalCount = rs3.text;
				ArrayList<CustomerInfo> list = rs3.customers;
				if (list != null) {
					// A page of fewer than 10 rows, or the last page, hides the footer. An empty
					// page steps currentPage back, so currentPage 3 with no rows becomes 2 and the
					// next load-more asks for page 3 again.
					if (list.size() < 10
							|| activity.currentPage >= radius) {
						activity.listView.hideFooter();
						if (list.size() == 0) {
							activity.currentPage--;
						}
					} else {
						if (!activity.listView.isFooterShown())
							activity.listView.showFooter();
					}

					// An empty batch leaves the previous rows in place instead of clearing them.
					if (list.size() > 0) {
						Collections.sort(list, new DistanceComparator(this));

						activity.nearbyList.clear();
						activity.nearbyList.addAll(list);
						activity.adapter.notifyDataSetChanged();
					}
				}
				// The empty view is shown only when nothing is left in nearbyList after the
				// update.
				if (activity.nearbyList.size() == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.show();
					activity.listView.setVisibility(View.GONE);

				} else {
					activity.listView.setVisibility(View.VISIBLE);
				}
				if (list != null && list.size() > 0) {
					activity.listView.smoothScrollToPosition(0);
				}
				activity.listView.finishRefresh(activity.currentPage);
				activity.listView.finishLoadMore(activity.currentPage);
				activity.dismissProgressDialog();
			}
			break;

		case 1010:
			@SuppressWarnings("unchecked")
			ArrayList<CustomerInfo> list2 = (ArrayList<CustomerInfo>) msg.obj;
			if (list2 != null) {
				// Same paging rule as what 9, without the radius cap on the last page.
				if (list2.size() < 10) {
					activity.listView.hideFooter();
					if (list2.size() == 0) {
						activity.currentPage--;
					}
				} else {
					if (!activity.listView.isFooterShown())
						activity.listView.showFooter();
				}

				if (list2.size() > 0) {
					activity.nearbyList.clear();
					activity.nearbyList.addAll(list2);
					activity.adapter.notifyDataSetChanged();
				}
			}
			if (activity.nearbyList.size() == 0) {
				activity.noNetView.show();
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
			}
			if (list2 != null && list2.size() > 0) {
				activity.listView.smoothScrollToPosition(0);
			}
			activity.listView.finishRefresh(activity.currentPage);
			activity.listView.finishLoadMore(activity.currentPage);
			activity.dismissProgressDialog();

			break;
		default:
			break;
		}

	}
}
