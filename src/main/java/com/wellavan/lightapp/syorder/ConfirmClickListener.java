/*
 * Handles the confirm dialog on the order detail screen. The confirm button sets the activity's
 * order to status "1" and stamps it with the confirming employee's id, name and the current time
 * to the minute, then hands the order to confirmOrder. Every other button does nothing.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
	final SyOrderDetailActivity activity;

	ConfirmClickListener(SyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View ve) {
		switch (ve.getId()) {
		case R.id.button1:
			// 点击的是确认
			activity.order.orderStatus = "1";
			// The logged-in user's id from the login config is both stored on the order and used
			// as the key for the offline employee-name lookup.
			String confirmEmpId = LoginConfig.getInstance().getPersonUserId(activity);
			activity.order.confirmEmpId = confirmEmpId;
			activity.order.confirmEmpName = OfflineDataStore
					.getInstance(activity.mContext).getEmployeeName(confirmEmpId);
			// HH is the 24-hour field, so a morning and an afternoon time
			// read differently.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.getDefault());
			// Seconds are dropped, so the stamp has minute precision, and the device's default
			// time zone applies.
			String dateString = formatter.format(new Date());
			activity.order.confirmTime = dateString;
			// The fields are written into activity.order itself, which is the same object passed
			// here.
			activity.confirmOrder(activity.order);
			break;
		default:
			break;
		}
	}
}
