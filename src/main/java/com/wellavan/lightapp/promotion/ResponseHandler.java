/*
 * Applies the promotion data reply to the list screen. Only message code 710 is handled, and its
 * obj is cast to VisitSyncResponse. The progress dialog and the list refresh are ended first. The
 * list is replaced only when the call succeeds with code "1". In every other case, a non-empty
 * list stays visible and an empty one gives way to the message view.
 */
package com.wellavan.lightapp.promotion;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;

class ResponseHandler extends Handler {
	final SalePromotionActivity activity;
	ResponseHandler(SalePromotionActivity a)
	{
		activity=a;	
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 710:
			activity.dismissProgressDialog();
			activity.listView.setRefreshTime("");
			activity.listView.onRefreshComplete();
			VisitSyncResponse response = (VisitSyncResponse) msg.obj;
			String errMessage = activity.getString(R.string.rquire_data_failure);
			// A non-empty server message replaces the generic failure text.
			if (response.message != null && response.message.length() > 0) {
				errMessage = response.message;
			}

			if (response.isSuccess()) {
				// A successful call whose code is not "1" carries no list, so errMessage is shown
				// only if nothing is listed yet.
				if (response.code == null
						|| !"1".equals(response.code)) {
					if (activity.activityList.size() > 0) {
						activity.listView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);
					} else {
						activity.noNetView.showEmptyMessage(errMessage);
						activity.listView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
					}
					return;
				}
				// cachePath takes the reply's file path, and onActivityResult later saves updated
				// items to that path.
				activity.activityList = response.promotions;
				activity.cachePath = response.filePath;
				if (activity.activityList.size() == 0) {
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.showEmptyMessage(activity.mContext.getString(R.string.promotion_str_noactivity));
					activity.noNetView.setVisibility(View.VISIBLE);
				} else  {
					activity.adapter.setItems(activity.activityList);
					activity.listView.setVisibility(View.VISIBLE);
					activity.noNetView.setVisibility(View.GONE);
				}
			}else {
				if (activity.activityList.size() > 0) {
					activity.listView.setVisibility(View.VISIBLE);
					activity.noNetView.setVisibility(View.GONE);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					// For a failed call, the error code is passed to the no-network view instead
					// of errMessage.
					activity.noNetView.showNetError(response.errorCode);
				}
			}
			break;
		default:
			break;
		}
	}
}
