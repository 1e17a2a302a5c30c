/*
 * Main-thread handler for the trading-area list, which receives either a full list (46) or a
 * search result (47). Both cases close the progress dialog first. On code "1" they replace the
 * items with the returned ones and show either the list or the empty view; any other code shows
 * the error message. Both cases then finish the refresh state.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.net.response.TradingAreaResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaSearchResponse;

import java.util.ArrayList;

class TradingAreaListHandler extends Handler {

	final TradingAreaListActivity activity;

	TradingAreaListHandler(TradingAreaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 获取商圈
		case 46: {
			activity.dismissProgressDialog();
			TradingAreaResponse response = (TradingAreaResponse) msg.obj;

			if ("1".equals(response.code)) {
				ArrayList<KeyValueItem> tempList = response.items;
				// The items list is cleared and refilled in place, not reassigned, so the activity
				// keeps the same list object.
				activity.items.clear();
				activity.items.addAll(tempList);

				// An empty result hides the list and skips setItems, so the adapter keeps its
				// previous items while the list is hidden.
				if (activity.items.size() > 0) {
					activity.noNetView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.adapter.setItems(activity.items);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.showEmpty();
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.showMessage(response.errorMessage);
			}

			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			break;
		}
		// 搜索商圈
		case 47: {
			activity.dismissProgressDialog();
			TradingAreaSearchResponse responseSearch = (TradingAreaSearchResponse) msg.obj;

			// These are the same steps as for the full list, so a search result replaces the items
			// instead of narrowing them.
			if ("1".equals(responseSearch.code)) {
				ArrayList<KeyValueItem> tempList = responseSearch.items;
				activity.items.clear();
				activity.items.addAll(tempList);

				if (activity.items.size() > 0) {
					activity.noNetView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.adapter.setItems(activity.items);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.showEmpty();
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.showMessage(responseSearch.errorMessage);
			}

			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			break;
		}
		default:
			break;
		}
	}

}
