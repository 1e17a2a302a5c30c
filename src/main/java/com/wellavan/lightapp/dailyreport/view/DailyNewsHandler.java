/*
 * Applies results sent to the daily news fragment on its handler thread. Message 10 carries a page
 * of reports: they are placed at the top or the end of the list, the first and last publish times
 * are updated, empty and error states are shown, and loadReports is started with the type from the
 * response. Message 13 carries sync data: deleted reports are removed, scores are applied, and
 * comments are merged per key before the adapter is refreshed. Every message first hides the
 * loading view.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.BlogCommentsResponse;
import com.wellavan.lightapp.dailyreport.request.BlogPageResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DailyNewsHandler extends Handler {
	final DailyNewsFragment fragment;

	DailyNewsHandler(DailyNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 10:
			BlogPageResponse response = (BlogPageResponse) msg.obj;
			// The response's userId field decides the direction: "1" puts the page at the top, and
			// any other value appends it.
			String direct = response.userId;
			if ("1".equals(response.code)) {
				ArrayList<ReportItem> items = response.blogs;
				if (items.size() > 0) {
					if ("1".equals(direct)) {
						fragment.items.addAll(0, items);
					} else {
						fragment.items.addAll(items);
					}
					int n = fragment.items.size();
					if (n > 0) {
						// Example: after a refresh puts three items at the top, firstItemId
						// becomes the publishTime of the new top item, while lastItemId keeps that
						// of the oldest item.
						fragment.firstItemId = fragment.items.get(0).publishTime;
						fragment.lastItemId = fragment.items.get(n - 1).publishTime;
					}
					fragment.adapter.notifyDataSetChanged();
				}
				// This checks the whole list, so the no-data view appears only when nothing has
				// been loaded at all, not merely when one page is empty.
				if (fragment.items.size() == 0) {
					fragment.noNetView.showNoData();
					fragment.noNetView.setVisibility(View.VISIBLE);
				} else {
					// A non-refresh page that added no items shows the no-more-data tip and
					// stops further loading.
					if (!"1".equals(direct) && items.size() == 0) {
						CustomToast.showTimedToast(fragment.activity, fragment
								.getActivity().getString(R.string.update_tips_4),
								1000);
						fragment.listView.onNoMoreData();
					}
				}
				// A searchKey that is null or not an integer falls back to type -1.
				try {
					fragment.loadReports(
							Integer.parseInt(response.searchKey));
				} catch (Exception e) {
					fragment.loadReports(-1);
				}
			} else {

				// With no items loaded, the error view replaces the list. With items loaded, the
				// list stays and only a toast appears.
				if (fragment.items.size() == 0) {
					fragment.noNetView.setVisibility(View.VISIBLE);
					fragment.noNetView.showNetErrorWithHint(response.errorHint);
					fragment.listView.setVisibility(View.GONE);
				} else {
					CustomToast.showNetErrorToast(fragment.activity);
				}
			}
			// Runs on both success and failure, so the list leaves its refreshing state either
			// way.
			fragment.listView.setRefreshTime("");
			fragment.listView.onRefreshComplete();
			break;

		case 13:
			BlogCommentsResponse commentResponse = (BlogCommentsResponse) msg.obj;
			if ("1".equals(commentResponse.code)) {
				ArrayList<String> rmBlogs = commentResponse.deletedBlogIds;
				if (rmBlogs != null && rmBlogs.size() > 0) {
					fragment.removeItems(rmBlogs);
				}
				HashMap<String, String> statusMap = commentResponse.blogScores;
				if (statusMap != null && statusMap.size() > 0) {
					fragment.applyStatusMap(statusMap, fragment.items);
				}
				HashMap<String, ArrayList<CommentItem>> comments = commentResponse.commentsByBlog;
				HashMap<String, ArrayList<String>> rmComments = commentResponse.deletedCommentsByBlog;
				// merge new comments and drop deleted ones per blog
				for (Map.Entry<String, ArrayList<CommentItem>> entry : comments.entrySet()) {
					String key = entry.getKey();
					ArrayList<CommentItem> value = entry.getValue();

					// Deletions are applied only to keys already in the map. A new key takes its
					// incoming list as it is.
					if (fragment.itemsByChannel.containsKey(key)) {
						if (value.size() > 0) {
							ArrayList<CommentItem> rem = fragment.itemsByChannel
									.get(key);
							rem.addAll(value);
							fragment.itemsByChannel.put(key, rem);
						}
						ArrayList<String> delIds = rmComments.get(key);
						if (delIds != null && delIds.size() > 0) {
							ArrayList<CommentItem> rem = fragment.itemsByChannel
									.get(key);
							rem.removeAll(delIds);
							fragment.itemsByChannel.put(key, rem);
						}
					} else {
						fragment.itemsByChannel.put(key, value);
					}
				}
				fragment.adapter.setComments(fragment.itemsByChannel);
				fragment.adapter.setSupports(commentResponse.supportsByBlog);
				fragment.adapter
						.setSupportedIds(commentResponse.supportedBlogIds);
				fragment.adapter.notifyDataSetChanged();

			}
			// This runs whatever the code is. Mode 0 only resets the refresh time, mode 1 ends the
			// refresh, and any other mode leaves the list as it is.
			if (commentResponse.mode == 0) {
				fragment.listView.setRefreshTime("");
			}else if(commentResponse.mode == 1 ){
				fragment.listView.onRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

}
