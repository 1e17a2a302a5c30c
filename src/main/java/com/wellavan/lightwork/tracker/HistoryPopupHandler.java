/*
 * Handles the history response for TrackerHistoryPopup. Message code 3 closes the map activity's
 * progress dialog. On success it fills the history cache, marks the popup visible and chooses
 * between the list and the empty view. On failure it opens an AlertDialog activity with the server
 * message. The popup passes this handler to the RequestThread it starts in loadHistory.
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

class HistoryPopupHandler extends Handler {

	final TrackerHistoryPopup popup;
	
	HistoryPopupHandler(TrackerHistoryPopup popup){
		super();
		this.popup = popup;
	}
       
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                // 获取历史足迹响应
                case 3:
                	popup.mapActivity.dismissProgressDialog();
                	TrackerHistoryResult result = (TrackerHistoryResult) msg.obj;
                	if (result.isSuccess()) {
                		// A success flag with a non-empty message counts as a failure; returning
                		// here means setPopupVisible is never reached and the cache is left as it
                		// was.
                		if (result.getMessage() != null
                				&& result.getMessage().length() > 0) {
                			// 显示错误信息
                			Intent intent = new Intent(popup.mapActivity, AlertDialog.class);
                			intent.putExtra("title",
                					popup.mapActivity.getString(R.string.res_msg_tip));
                			intent.putExtra(
                					"msg",
                					popup.mapActivity.getString(R.string.get_history_tracker_data_fail)
                							+ "：" + result.getMessage());
                			popup.mapActivity.startActivity(intent);
                			return;
                		}
                		// The popup is marked visible only once usable data has arrived.
                		popup.mapActivity.setPopupVisible(true);
                		ArrayList<HistoryItem> list = result.getList();
                		// pageCount receives the server's total; a total of zero switches to the
                		// empty view instead of the list.
                		popup.pageCount = result.getTotal();
                		popup.historyCache.addAll(list);
                		if (popup.pageCount == 0) {
                			popup.noNetView.setVisibility(View.VISIBLE);
                			popup.listView.setVisibility(View.GONE);
                		} else {
                			popup.noNetView.setVisibility(View.GONE);
                			popup.listView.setVisibility(View.VISIBLE);
                		}
                		
                		// Tells the adapter its data changed, so the list redraws after the cache
                		// update.
                		popup.adapter.notifyDataSetChanged();
                	} else {
                		// On failure, the empty view appears only when the adapter holds no rows;
                		// rows from earlier loads remain.
                		if (popup.adapter.getCount() == 0) {
                			popup.noNetView.setVisibility(View.VISIBLE);
                		}

                		// 显示错误信息
                		Intent intent = new Intent(popup.mapActivity, AlertDialog.class);
                		intent.putExtra("title",
                				popup.mapActivity.getString(R.string.res_msg_tip));
                		intent.putExtra("msg",
                				popup.mapActivity.getString(R.string.get_history_tracker_data_fail)
                						+ "：" + result.getMessage());
                		popup.mapActivity.startActivity(intent);
                	}
                	break;
                default:
                	break;
                }
        }
        
}
