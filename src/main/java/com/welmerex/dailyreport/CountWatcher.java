package com.welmerex.dailyreport;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.request.AttentionResponse;
import com.wellavan.lightapp.dailyreport.request.BlogCommentsResponse;
import com.wellavan.lightapp.dailyreport.request.OptionListResponse;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Answers of the search screen: the found reports (getBlogByFilter, 14) replace or extend the
 * results and then their comments and likes are fetched (getCommentInfo, 13); the positions
 * (15) are kept for the advanced search. A failure is shown and the list stops loading.
 */
class CountWatcher extends Handler {

	final SearchDailyReportActivity activity;

	CountWatcher(SearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 14: {
			activity.hideLoading();
			AttentionResponse rsp = (AttentionResponse) msg.obj;
			boolean ok = msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code);
			if (ok) {
				if (!activity.appending) {
					activity.reports.clear();
					activity.commentMap.clear();
				}
				activity.reports.addAll(rsp.blogs);
				if (rsp.blogs.size() == 0 && activity.appending) {
					activity.listView.showNoMoreFooter();
				}
				activity.noResultView.setVisibility(activity.reports.size() == 0 ? View.VISIBLE : View.GONE);
				activity.adapter.setReports(activity.reports);
				if (activity.reports.size() > 0) {
					activity.reloadReports();
				}
			} else {
				String message = rsp != null && rsp.message != null && rsp.message.length() > 0 ? rsp.message
						: activity.getString(R.string.rquire_data_failure);
				ToastUtil.show(activity, message);
			}
			if (activity.appending) {
				activity.listView.onHistoryComplete();
			} else {
				activity.listView.onRefreshComplete("");
			}
			break;
		}
		case 13: {
			activity.hideLoading();
			BlogCommentsResponse rsp = (BlogCommentsResponse) msg.obj;
			if (msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code)) {
				if (rsp.deletedBlogIds != null && rsp.deletedBlogIds.size() > 0) {
					activity.removeReports(rsp.deletedBlogIds);
				}
				if (rsp.blogScores != null && rsp.blogScores.size() > 0) {
					activity.applyHighlights(rsp.blogScores);
				}
				if (rsp.commentsByBlog != null) {
					for (Map.Entry<String, ArrayList<CommentItem>> entry : rsp.commentsByBlog.entrySet()) {
						ArrayList<CommentItem> known = activity.commentMap.get(entry.getKey());
						if (known == null) {
							activity.commentMap.put(entry.getKey(), entry.getValue());
						} else {
							known.addAll(entry.getValue());
						}
					}
				}
				if (rsp.deletedCommentsByBlog != null) {
					for (Map.Entry<String, ArrayList<String>> entry : rsp.deletedCommentsByBlog.entrySet()) {
						ArrayList<CommentItem> known = activity.commentMap.get(entry.getKey());
						if (known != null) {
							known.removeAll(entry.getValue());
						}
					}
				}
				activity.adapter.setComments(activity.commentMap);
				if (rsp.supportsByBlog != null) {
					activity.adapter.setSupports(rsp.supportsByBlog);
				}
				if (rsp.supportedBlogIds != null) {
					activity.adapter.setSupportedIds(rsp.supportedBlogIds);
				}
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		case 15: {
			OptionListResponse rsp = (OptionListResponse) msg.obj;
			if (msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code) && rsp.options != null) {
				activity.positions.clear();
				activity.positions.addAll(rsp.options);
			}
			break;
		}
		default:
			break;
		}
	}
}
