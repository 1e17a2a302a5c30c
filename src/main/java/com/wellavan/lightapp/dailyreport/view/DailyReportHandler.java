package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.request.ActionResponse;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.request.PairActionResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

/**
 * Answers of the "@me" list's own requests (DailyReportAdapter): a like toggled (7), a report
 * deleted (8), a comment deleted (17); the same rules as the feed's ReportMessageHandler, on the
 * mixed list of reports and comments.
 */
class DailyReportHandler extends Handler {

	final DailyReportAdapter adapter;

	DailyReportHandler(DailyReportAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		if (msg.arg1 != 2001) {
			CustomToast.showNetErrorToast(adapter.context, 0);
			return;
		}
		if (msg.what == 7) {
			MemberListResponse response = (MemberListResponse) msg.obj;
			if (!"1".equals(response.code)) {
				CustomToast.showToast(adapter.context, response.message);
			} else if (!TextUtils.isEmpty(response.query)) {
				// the supporters of the report; each answer flips whether the user likes it
				if (response.members.size() > 0) {
					adapter.supportersByReportId.put(response.query, response.members);
				} else {
					adapter.supportersByReportId.remove(response.query);
				}
				if (adapter.supportedReportIds.containsKey(response.query)) {
					adapter.supportedReportIds.remove(response.query);
				} else {
					adapter.supportedReportIds.put(response.query, response.query);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == 8) {
			ActionResponse response = (ActionResponse) msg.obj;
			if (!"1".equals(response.code)) {
				CustomToast.showToast(adapter.context, response.message);
			} else if (!TextUtils.isEmpty(response.key)) {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(response.key);
				adapter.dataList.removeAll(ids);
				ReportCache.getInstance(adapter.context).deleteInfos(ids, "0");
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == 17) {
			PairActionResponse response = (PairActionResponse) msg.obj;
			if (!"1".equals(response.code)) {
				CustomToast.showToast(adapter.context, adapter.context.getString(R.string.delete_failure) + "!", 0);
			} else if (!TextUtils.isEmpty(response.name)) {
				ArrayList<CommentItem> items = adapter.commentsByReportId.get(response.name);
				if (items != null) {
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(response.value);
					items.removeAll(ids);
				}
				// a comment of the list itself is dropped as well
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(response.value);
				adapter.dataList.removeAll(ids);
				adapter.notifyDataSetChanged();
				CustomToast.showToast(adapter.context, adapter.context.getString(R.string.delete_success) + "!", 0);
			}
		}
	}
}
