/*
 * Handles DeliveryListActivity's replies: message 31 loads the address list, 37 confirms a new
 * default address and 36 confirms a deletion. Messages 37 and 36 act on the row at
 * activity.selectedIndex, which DeliveryListItemListener sets before the request. Every handled
 * message ends by dismissing the progress dialog.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.response.DefaultIdResponse;
import com.wellavan.lightapp.kehu.response.ReceiveAddressResponse;
import com.wellavan.lightapp.kehu.net.response.SetDefaultResponse;
import com.wellavan.lightapp.view.CustomToast;

class DeliveryListHandler extends Handler {
	final DeliveryListActivity activity;

	DeliveryListHandler(DeliveryListActivity outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 31: {
				ReceiveAddressResponse response = (ReceiveAddressResponse) msg.obj;
				// Any code other than "1" hides the list and shows a status view with the error
				// code, the message or an empty string, and a retry that reloads the list.
				if ("1".equals(response.code)) {
					activity.deliveries = response.receiveAddresses;
					activity.adapter.setItems(activity.deliveries);

					activity.haveDataLayout.setVisibility(View.VISIBLE);
					activity.noNetView.setVisibility(View.GONE);
				} else {
					activity.haveDataLayout.setVisibility(View.GONE);
					activity.noNetView.showStatusText(response.errorCode,
							response.message == null ? "" : response.message,
							new DeliveryListRetryListener(DeliveryListHandler.this));
					activity.noNetView.setVisibility(View.VISIBLE);
				}
				activity.dismissProgressDialog();
                break;
			}

			case 37: {
				SetDefaultResponse response = (SetDefaultResponse) msg.obj;
				if (response.isSucceeded()) {
					if ("1".equals(response.code)) {
						// Every row is reset to "0" and then the selected row is set to "1", so
						// one default remains; with 3 rows and selectedIndex 2 the flags become 0,
						// 0, 1.
						for (int i = 0; i < activity.deliveries.size(); i++) {
							activity.deliveries.get(i).isMain = "0";
						}
						activity.deliveries.get(activity.selectedIndex).isMain = "1";
						activity.adapter.notifyDataSetChanged();
					} else {
						CustomToast.showToast(activity, response.message);
					}
				} else {
					CustomToast.showNetErrorToast(activity, response.errorCode);
				}
				activity.dismissProgressDialog();
                break;
			}
			
			case 36: {
				DefaultIdResponse response = (DefaultIdResponse) msg.obj;
				if (response.isSucceeded()) {
					if ("1".equals(response.code)) {
						// 删除数据，并刷新列表
						activity.deliveries.remove(activity.selectedIndex);
						// The selected row is already removed, and the default now comes from the
						// server's defaultId. Deleting A from A, B, C with defaultId C leaves B at
						// "0" and C at "1"; if no id matches, every remaining row is "0".
						for (int i = 0; i < activity.deliveries.size(); i++) {
							if (activity.deliveries.get(i).id.equals(response.defaultId)) {
								activity.deliveries.get(i).isMain = "1";
							} else {
								activity.deliveries.get(i).isMain = "0";
							}
						}
						activity.adapter.notifyDataSetChanged();
					} else {
						CustomToast.showToast(activity, response.message);
					}
				} else {
					CustomToast.showNetErrorToast(activity, response.errorCode);
				}
				activity.dismissProgressDialog();
                break;
			}
		}
	}
}
