/*
 * Moves the DMS select screen through an offline-data check, showing a progress dialog on start.
 * Codes 0 and 1 store the current time under pd_update_success. Code 2 ends with an empty list and
 * an offline update button, and any code but 2 calls refreshData.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DmsOfflineCheckCallback implements CustomerLoader.LoadCallback {
	final BaseProductSelectActivityDMS owner;

	DmsOfflineCheckCallback(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.showProgressDialog("");
		// Prints a marker with a millisecond timestamp; onResult prints a matching one, so the two
		// lines show how long the check took.
		System.out.println("time========" + "离线数据检测开始"
				+ "========="
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
						Locale.getDefault()).format(new Date()));
	}

	@Override
	public void onResult(int code) {
		System.out.println("time========" + "离线数据检测结束"
				+ "========="
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
						Locale.getDefault()).format(new Date()));
		if (code == 0
				|| code == 1) {
			AppHelper.saveLong(owner.mContext, "pd_update_success",
					System.currentTimeMillis());
		}
		if (code == 2) {
			owner.dismissProgressDialog();
			owner.listView.showEmptyMessage("");
			owner.showOfflineUpdateButton();
		} else {
			owner.refreshData();
		}
	}

}
