/*
 * Applies the outcome of an area load to CMCustViewAreaMulModeActivity on the handler's thread.
 * What 10 is success and 11 is failure.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class MulModeAreaHandler extends Handler {
	final CMCustViewAreaMulModeActivity activity;

	MulModeAreaHandler(CMCustViewAreaMulModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:

			// When queriedItems is null the adapter keeps its current items, but the progress
			// dialog still closes.
			if (activity.queriedItems != null) {
				activity.areaAdapter.setItems(activity.queriedItems);
			}
			activity.dismissProgressDialog();
			break;

		case 11:
			activity.dismissProgressDialog();
			CustomToast.showToast(activity, activity.getString(R.string.offline_data_load_failure), Toast.LENGTH_SHORT);
			break;
		}
	}
}
