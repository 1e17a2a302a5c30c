/*
 * Shows the logistics tracking reply on the records screen: an error view on failure, otherwise
 * the carrier name, the shipment number and the tracking records, with an empty view when there
 * are no records.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.LogisticsInfoResponse;

class LogisticsRecordsHandler extends Handler {
	final DMSLogisticsRecordsActivity activity;

	LogisticsRecordsHandler(
			final DMSLogisticsRecordsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Every message is treated as a LogisticsInfoResponse; msg.what is not checked.
	 */
	public void handleMessage(Message msg) {
		this.activity.dismissProgressDialog();
		LogisticsInfoResponse resp = (LogisticsInfoResponse) msg.obj;
		// The toast text, with the timeout text as fallback, is prepared up front but only the
		// failure branch uses it.
		String toast = resp.message;
		if (StringUtils.isEmpty(toast)) {
			toast = this.activity.getString(R.string.connect_timeout);
		}
		if (!resp.isValid() || !"1".equals(resp.code)) {
			this.activity.listView.setVisibility(View.GONE);
			this.activity.findViewById(R.id.bottom_line)
					.setVisibility(View.GONE);
			this.activity.noNetView.setVisibility(View.VISIBLE);
			this.activity.noNetView.showError(toast);
		} else {
			this.activity.statusView.setText(resp.logisticsName);
			this.activity.sentNoView.setText(resp.sentNo);
			this.activity.records.clear();
			// A null record list leaves the list empty, which then leads to the empty view below.
			if (resp.records != null) {
				this.activity.records.addAll(resp.records);
			}
			this.activity.adapter.notifyDataSetChanged();
			if (this.activity.records.size() > 0) {
				this.activity.listView.setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.bottom_line).setVisibility(
						View.VISIBLE);
				this.activity.noNetView.setVisibility(View.GONE);
			} else {
				this.activity.listView.setVisibility(View.GONE);
				this.activity.findViewById(R.id.bottom_line).setVisibility(
						View.GONE);
				this.activity.noNetView.setVisibility(View.VISIBLE);
				this.activity.noNetView.showEmpty();
			}
		}
		// Runs after both branches, so the list's refresh ends whether the reply failed or
		// succeeded.
		this.activity.listView.onRefreshComplete("");
	}
}
