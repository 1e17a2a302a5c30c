/*
 * Applies the outcome of an area load to CMCustViewAreaActivity on the handler's thread. What 10
 * is success and 11 is failure.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class AreaHandler extends Handler {
	final CMCustViewAreaActivity activity;

	AreaHandler(CMCustViewAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			// A null areaList leaves the adapter's current items in place, but the progress dialog
			// still closes.
			if (activity.areaList != null) {
				activity.areaAdapter.setItems(activity.areaList);
			}
			
			activity.dismissProgressDialog();
			break;

		case 11:
			activity.dismissProgressDialog();
			// Failure closes the dialog and only shows a toast; the list stays unchanged.
			CustomToast.showToast(activity, activity.getString(R.string.offline_data_load_failure), Toast.LENGTH_SHORT);
			break;
		}
	}
}
