/*
 * Handles two route replies on the handler's thread. A save reply (802) closes the progress dialog
 * and shows a toast. On success it copies the server's name, customer ids and id into the pending
 * route and finishes with it. A frequency reply (807) stores the week flag and cycle-time options.
 * When the flag is "1", it hands the first selected option to the adapter and redraws the list.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.VisitCycleResponse;
import com.wellavan.lightapp.visit.api.SaveLineResponse;

class AddRouteHandler extends Handler{
	final SeniorVisitAddRouteActivity activity;

	AddRouteHandler(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		//保存路线计划
		case 802:
			activity.dismissProgressDialog();
			SaveLineResponse response = (SaveLineResponse) msg.obj;
			// A null reply closes the dialog with no message. A reply that was not successful
			// shows its error code.
			if (response == null || !response.isSuccess()) {
				if(response != null) {
					CustomToast.showToast(activity.context, response.errorCode);
				}
				break;
			}
			// Even a successful reply needs code "1". Otherwise the server message is shown, or,
			// when there is none, the save-failure text followed by the code.
			if (!"1".equals(response.code)) {
				CustomToast.showToast(activity.context, response.message == null ?
					activity.getString(R.string.save_failure) + "："+ response.code: response.message, 0);
				break;
			}
			//更改过的才标记
			activity.isModify = true;
			CustomToast.showToast(activity.context, activity.getString(R.string.save_success), 0);

			Intent intent = new Intent();
			// If there is no detail or no pending route, the result intent carries no route extra.
			if(response.detail != null && activity.pendingRoute != null) {
				activity.pendingRoute.name = response.detail.name;
				activity.pendingRoute.customerIds = response.detail.customerIds;
				activity.pendingRoute.id = response.detail.id;
				intent.putExtra("route", activity.pendingRoute);
			}
			activity.finishWithResult(intent);
			
			break;

			//加载拜访频率
		case 807:
			activity.dismissProgressDialog();
			VisitCycleResponse response2 = (VisitCycleResponse) msg.obj;
			// A null reply is ignored, like an unsuccessful one.
			if (response2 == null || !"1".equals(response2.code)) {
				break;
			}
			// The flag and the options are stored before the flag is checked, so they are kept
			// whatever the flag's value.
			activity.freWeek = response2.freWeek;
			activity.cycleTimeList = response2.cycleTimes;
			if (!"1".equals(activity.freWeek)) {
				break;
			}
			try {
				KeyValueItem selected = null;
				// Only the first selected option is used; if none is selected, the adapter gets
				// null. Any exception in this block, such as one from a null options list, is
				// swallowed, and the case still ends normally.
				for (int i = 0; i < activity.cycleTimeList.size(); i++) {
					KeyValueItem item = activity.cycleTimeList.get(i);
					if (item.isSelected()) {
						selected = item;
						break;
					}
				}
				//给客户设置频率和同频客户
				activity.adapter.setFrequencyOptions(true, selected);
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	
	
	}
	
	
}
