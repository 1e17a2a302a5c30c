/*
 * Handles the photo-list reply for ZhuangChePaiZhaoListActy on the main thread. Message 7 carries
 * a PhotoListResponse, kept in pendingRequest. pageNo decides whether its records replace or
 * extend the list, and totalPage decides whether the load-more footer shows. Failures surface as a
 * toast or the error view, and every path ends the refresh.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.PhotoListResponse;
import com.wellavan.lightapp.view.CustomToast;

class CarListResultHandler extends Handler {
	final ZhuangChePaiZhaoListActy activity;

	CarListResultHandler(final ZhuangChePaiZhaoListActy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 7:
			activity.dismissProgressDialog();
			activity.pendingRequest = (PhotoListResponse) msg.obj;
			if (activity.pendingRequest.isSuccess()) {
				if (activity.pendingRequest.code != null
						&& "1".equals(activity.pendingRequest.code)) {

					if (activity.pendingRequest.records != null
							&& activity.pendingRequest.records.size() > 0) {
						// Page 1 comes from a refresh, so old rows are dropped first; later pages
						// append.
						if (activity.pageNo == 1) {
							activity.records.clear();
							activity.records.addAll(activity.pendingRequest.records);
						} else {
							activity.records.addAll(activity.pendingRequest.records);
						}

						// For example, page 2 of 3 keeps the footer and page 3 of 3 hides it.
						if (activity.pageNo < activity.pendingRequest.totalPage) {
							activity.listView.showLoadMore();
						} else {
							activity.listView.hideLoadMore();
						}

						activity.listView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);

					} else if (activity.records.size() == 0 || activity.pageNo == 1) {
						// An empty reply shows the empty view when nothing is loaded yet or when
						// page 1 itself came back empty.
						activity.records.clear();
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.show();
						activity.listView.setVisibility(View.GONE);
					} else {
						// An empty later page keeps the rows already shown and only updates the
						// footer.
						if (activity.pageNo < activity.pendingRequest.totalPage) {
							activity.listView.showLoadMore();
						} else {
							activity.listView.hideLoadMore();
						}

						activity.listView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);
					}
				} else {
					String msgString = null;

					if (!TextUtils.isEmpty(activity.pendingRequest.message)) {
						msgString = activity.pendingRequest.message;
					} else {
						// The result code is appended only when positive: code 500 gives the tip,
						// then "(500)", then the full-width mark.
						msgString = activity.getString(R.string.net_connect_error_tips)
								+ (activity.pendingRequest.resultCode > 0 ? ("(" + activity.pendingRequest.resultCode + ")")
										: "") + "！";
					}

					// With rows on screen the error is only a toast, so the list stays visible.
					if (activity.records != null && activity.records.size() > 0) {
						CustomToast.showToast(activity.mContext, msgString, 1);
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showError(activity.pendingRequest.resultCode);
						activity.listView.setVisibility(View.GONE);
					}
				}

				activity.recordAdapter.setItems(activity.records);
				activity.recordAdapter.notifyDataSetChanged();
			} else {
				if (activity.records != null && activity.records.size() > 0) {
					CustomToast.showNetErrorToast(activity.mContext, activity.pendingRequest.resultCode);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(activity.pendingRequest.resultCode);
					activity.listView.setVisibility(View.GONE);
				}
			}

			activity.listView.setLastUpdateText("");
			activity.listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
