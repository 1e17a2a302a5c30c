/*
 * Applies the result of a follow or unfollow request to the attention list on the handler's
 * thread. Only message 12 with arg1 2001 is processed, and on success the matching item's attended
 * flag is flipped and the adapter is refreshed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.dailyreport.request.StatusActionResponse;
import com.wellavan.lightapp.view.CustomToast;

class AttendHandler extends Handler {

	final AttentionAdapter adapter;

	AttendHandler(AttentionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			// Any other arg1 counts as a failure and shows the generic error toast. A null message
			// is ignored.
			if (msg.arg1 == 2001) {
				
				switch (msg.what) {
				case 12:
					StatusActionResponse response = (StatusActionResponse) msg.obj;
					if (response.getEnabled()) {
						if ("1".equals(response.code)) {
							// toggle the attention state of the item the response belongs to
							if (response.remark.equals(adapter.items.get(response.status).id)){
								if (adapter.items.get(response.status).attended) {
									adapter.items.get(response.status).attended = false;   
								}else{
									adapter.items.get(response.status).attended = true;
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							CustomToast.showToast(adapter.context,
									response.message);
						}
					} else {
						CustomToast.showErrorToast(adapter.context, 0);
					}
					break;
				default:
					break;
				}
			} else {
				CustomToast.showErrorToast(adapter.context, 0);
			}
		}
	}
}
