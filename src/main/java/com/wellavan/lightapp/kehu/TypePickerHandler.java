/*
 * Handles the end of the type picker's load on the main thread. What 10 fills the adapter with the
 * loaded items and selects the first one. What 11 shows the offline-data failure toast. Both close
 * the progress dialog.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class TypePickerHandler extends Handler
{
	final CMCustomerTypePickerActivity activity;
	TypePickerHandler(CMCustomerTypePickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 10:
			if (activity.items != null) {
				activity.adapter.setData(activity.items);
				activity.adapter.setSelectedIndex(0);
			}
			activity.dismissProgressDialog();
			break;
		case 11:
			activity.dismissProgressDialog();
			CustomToast.showToast(activity,
					activity.getString(R.string.offline_data_load_failure),
					0);
			break;
		}
	}
}
