package com.wellavan.lightapp.dailyreport;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.dailyreport.request.OptionListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * The positions (getPositionList) for the duty filter: on success they become the position list
 * and are offered in the picker; a refusal is shown.
 */
class AdvancedSearchHandler extends Handler {

	final AdvancedSearchDailyReportActivity activity;

	AdvancedSearchHandler(AdvancedSearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		if (msg.what != 15) {
			return;
		}
		OptionListResponse rsp = (OptionListResponse) msg.obj;
		if (msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code)) {
			activity.positionList.clear();
			activity.positionList.addAll(rsp.options);
			activity.showPositionItems();
		} else if (rsp != null && rsp.message != null && rsp.message.length() > 0) {
			CustomToast.showToast(activity, rsp.message);
		} else {
			CustomToast.showNetErrorToast(activity, 0);
		}
	}
}
