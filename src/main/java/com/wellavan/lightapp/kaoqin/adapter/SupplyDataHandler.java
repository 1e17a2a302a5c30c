/*
 * Receives the result of a remark submission on the adapter's looper thread and updates the
 * screen. For message 33 it always closes the progress dialog. On failure it shows a retry dialog
 * with the server's message or a network hint. On success it writes the returned remarks into the
 * matching entry and refreshes the list, so bindExplainStatus shows the done label.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.attendance.RemarkResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

//处理补传的handler
class SupplyDataHandler extends Handler {
	final CheckInListAdapter adapter;

	SupplyDataHandler(CheckInListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 33 is handled, and its obj must be a RemarkResponse; other messages are
		// ignored.
		switch (msg.what) {
		case 33:// 补传更新
			((WqBaseActivity) adapter.context).dismissProgressDialog();
			RemarkResponse data = (RemarkResponse) msg.obj;
			// Failure means either isSuccess() is false or code is anything other than "1", null
			// included.
			if (!data.isSuccess() || !"1".equals(data.code)) {
				// Stored on the adapter so SupplyDataDialogListener can reach and dismiss it.
				adapter.dialog = new ConfirmDialog(adapter.context, adapter.context.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, new SupplyDataDialogListener(this, data));

				if (data.message != null && data.message.length() > 0) {
					adapter.dialog.setMessage(adapter.context.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + adapter.context.getString(R.string.reason) + ":" + data.message);
				} else {
					adapter.dialog.setMessage(adapter.context.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + adapter.context.getString(R.string.check_net_setting));
				}

				adapter.dialog.setConfirmText(adapter.context.getString(R.string.kaoqin_submit_again));
				adapter.dialog.show();
			} else {
				CustomToast.showToast(adapter.context, adapter.context.getString(R.string.kaoqin_submit_supplydata_success), Toast.LENGTH_SHORT);

				// data.type is used as the row index, so items must still hold the same rows as at
				// submission.
				ArrayList<AttendanceItem> tempList = adapter.items.get(data.type).attInfos;
				for (int k = 0; k < tempList.size(); k++) {
					// Only the first entry whose id equals remarkId is updated, and the list
					// refreshes only if a match is found.
					if (data.remarkId.equals(tempList.get(k).id)) {
						tempList.get(k).remarks = data.remarks;
						adapter.notifyDataSetChanged();
						break;
					}
				}

			}
			break;

		}
	};
}
