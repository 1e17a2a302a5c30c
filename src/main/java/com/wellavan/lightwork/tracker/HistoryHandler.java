/*
 * Processes the history response for TrackerHistoryActivity on the thread that owns this handler.
 * Message code 3 carries a TrackerHistoryResult. On success it appends a page to the activity's
 * history manager and updates the paging and empty-state views. On failure it opens an AlertDialog
 * activity with the server message. It reads and writes the activity's fields directly, including
 * page, which the next load-more request uses.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightwork.tracker.model.HistoryItem;
import com.wellavan.lightwork.tracker.result.TrackerHistoryResult;

import java.util.ArrayList;

class HistoryHandler extends Handler {


	final TrackerHistoryActivity activity;
	
	HistoryHandler(TrackerHistoryActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取历史足迹响应
		case 3:
			// The progress dialog and the list's refresh indicator are both closed before the
			// result is checked, so they stop on success and on failure alike.
			activity.dismissProgressDialog();
			activity.listView.onRefreshComplete();
			TrackerHistoryResult result = (TrackerHistoryResult) msg.obj;
			if (result.isSuccess()) {
				// A successful result that still carries a non-empty message is treated as an
				// error; the break skips the list update and the page increment.
				if (result.getMessage() != null
						&& result.getMessage().length() > 0) {
					// 显示错误信息
					Intent intent = new Intent(activity, AlertDialog.class);
					intent.putExtra("title",
							activity.getString(R.string.res_msg_tip));
					intent.putExtra(
							"msg",
							activity.getString(R.string.get_history_tracker_data_fail)
									+ "：" + result.getMessage());
					activity.startActivity(intent);
					break;
				}
				ArrayList<HistoryItem> list = result.getList();
				activity.loadedCount = result.getTotal();
				activity.historyManager.addAll(list);
				// Example: with a total of 25 and 10 items held, the load-more footer is shown;
				// once 25 are held it is hidden.
				if (activity.historyManager.getCount() >= activity.loadedCount) {
					activity.listView.hideLoadMore();
				} else {
					activity.listView.showLoadMore();
				}
				if (activity.loadedCount == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
				} else {
					activity.noNetView.setVisibility(View.GONE);
				}
				// The page is advanced only after a page has been added, so the next load-more
				// asks for the following page.
				activity.page++;
				
			} else {
				// The empty view is shown only when nothing is listed yet, so rows from earlier
				// pages stay visible after a failed load-more.
				if (activity.adapter.getCount() == 0) {
					activity.noNetView.setVisibility(View.VISIBLE);
				}

				// 显示错误信息
				Intent intent = new Intent(activity, AlertDialog.class);
				intent.putExtra("title",
						activity.getString(R.string.res_msg_tip));
				intent.putExtra("msg",
						activity.getString(R.string.get_history_tracker_data_fail)
								+ "：" + result.getMessage());
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
