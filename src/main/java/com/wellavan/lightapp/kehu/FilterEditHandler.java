/*
 * Handles results posted to the filter edit activity's handler, keyed by msg.what, and dismisses
 * the progress dialog first in both cases. Message 19 carries the field lists: it stores the
 * unselected and selected fields and rebuilds the adapter with selected fields first. Message 20
 * carries the save status: on code "1" it splits the trading-area field and returns the selected
 * list to the caller in an Intent. A null or unsuccessful response shows a timeout toast.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.FieldSelectionResponse;
import com.wellavan.lightapp.kehu.response.StatusResponse;
import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class FilterEditHandler extends Handler {
	final CMFilterEditActivity activity;

	FilterEditHandler(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 19: {
			activity.dismissProgressDialog();

			FieldSelectionResponse response = (FieldSelectionResponse) msg.obj;
			if (response != null && response.isSuccess()) {
				activity.items = response.unselectedFields;
				activity.selectedItems = response.selectedFields;

				// A fresh list of selected fields followed by unselected ones. The click and swipe
				// listeners later clear and refill this same list.
				activity.adapterItems = new ArrayList<FieldOption>();
				activity.adapterItems.addAll(activity.selectedItems);
				activity.adapterItems.addAll(activity.items);

				activity.adapter.setItems(activity.adapterItems);
				activity.adapter.notifyDataSetChanged();
			} else
				Toast.makeText(activity, activity.getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
		}

			break;

		case 20: {
			activity.dismissProgressDialog();

			StatusResponse response = (StatusResponse) msg.obj;
			if (response != null && response.isSuccess()) {
				// A successful response with any other code only dismisses the dialog.
				if ("1".equals(response.code)) {
					CustomToast.showToast(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					for (int i = 0; activity.selectedItems != null && i < activity.selectedItems.size(); i++) {
						FieldOption option = (FieldOption) activity.selectedItems.get(i);
						// Only the first tradingarea entry is split. For example, [name,
						// tradingarea, phone] becomes [name, tradingarea_big (I),
						// tradingarea_nomal (J), phone], and break ends the scan right after the
						// insert.
						if ("tradingarea".equals(option.fieldKey)) {
							option.kind = "I"; 
							option.fieldKey = "tradingarea_big";
							FieldOption newoption = new FieldOption();
							newoption.kind = "J"; 
							newoption.fieldKey = "tradingarea_nomal";
							newoption.label = activity.mContext.getString(R.string.cm_str_tradingarea);
							activity.selectedItems.add(i+1, newoption);
							break;
						}
					}
					intent.putExtra("selectedItems", activity.selectedItems);
					activity.back(intent);
				}

			} else
				Toast.makeText(activity, activity.getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
		}
			break;
		default:
			break;
		}

	}

}
