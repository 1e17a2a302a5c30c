/*
 * Applies search results to the contact search screen on the handler's thread. Message 1010
 * carries one page of contacts: page 1 resets the shared list and account map, later pages append,
 * and the handler toggles the empty view and load-more, requests missing details and shows a
 * highlighted total. Message 41 merges account-opened flags into the activity's map and hands it
 * to the adapter.
 */
package com.wellavan.lightcrm.linkman;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.net.protocol.LinkmanAccountResponse;

import java.util.ArrayList;

class SearchHandler extends Handler {
	final CMLinkManSearchActivity activity;

	SearchHandler(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// one page of search results
		case 1010:
			ArrayList tmpList = (ArrayList) message.obj;
			if (tmpList != null) {
				// A page with fewer than 10 rows is taken as the last, so 7 rows disable load-more
				// while 10 keep or restore it.
				if (tmpList.size() < 10)
					activity.listView.disableLoadMore();
				else if (!activity.listView.isLoadMoreEnabled())
					activity.listView.enableLoadMore();
				// Page 1 is a new search, so earlier rows and account flags are dropped; later
				// pages append to them.
				if (activity.currentPage == 1) {
					activity.linkManList.clear();
					activity.existingIds.clear();
				}
				activity.linkManList.addAll(tmpList);
				if (activity.linkManList.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				} else {
					activity.noDataLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.fetchMissingDetails();
				}
				int infoNum = OfflineDataManager.getInstance(
						activity).countLinkmenSearch(
						activity.queryParams);
				String result = String.format(
						activity.getString(R.string.search_result), new Object[] { infoNum + "" });
				SpannableStringBuilder style = new SpannableStringBuilder(
						result);
				// The count is found by its text in the formatted message, e.g. 25 gives "25" and
				// a span two characters long starting where it first appears.
				int start = result.indexOf(infoNum + "");
				int end = start + (infoNum + "").length();
				style.setSpan(new ForegroundColorSpan(Color
						.parseColor("#ff9008")), start, end, 34);
				activity.countLayout.setVisibility(View.VISIBLE);
				activity.countText.setText(style);
				activity.adapter.setKeyword(activity.keyword);
				activity.adapter.notifyDataSetChanged();
			}
			// The refresh indicator is reset even when the message carried no list.
			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			break;

		// account-opened states of the listed contacts
		case 41:
			LinkmanAccountResponse untoucheduserinforesult = (LinkmanAccountResponse) message.obj;
			// Only a response code of "1" is applied; the merged map is the same one
			// ItemClickListener reads when opening details.
			if ("1".equals(untoucheduserinforesult.code)) {
				activity.existingIds.putAll(untoucheduserinforesult.accountMap);
				activity.adapter.setOpenedAccounts(activity.existingIds);
			}
			break;
		}
	}
}
