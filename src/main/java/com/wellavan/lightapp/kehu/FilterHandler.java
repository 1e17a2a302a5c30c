/*
 * Receives the field-list response on the looper of the thread that built the popup and turns it
 * into filter views on the owning popup. It writes the popup's filterItems directly and appends to
 * filterContainer, so the container should be empty or cleared first, as setTradeType does.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.response.FieldOptionsResponse;

class FilterHandler extends Handler
{
	final DynamicCustomerFilterPopup owner;
	FilterHandler(DynamicCustomerFilterPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Only what 18 is handled; other messages are ignored.
		case 18: {
			FieldOptionsResponse response = (FieldOptionsResponse) msg.obj;
			if (response != null && response.isSuccess()) {
				owner.filterItems = response.fields;
				CustomerForms.addFilterViews(owner.context,
						owner.filterContainer, owner.filterItems, owner.tradeType,
						owner.inlineMode);
				owner.updateLineStatus();
			} else {
				// A null or failed response leaves the current fields untouched and shows the
				// connect-timeout text.
				Toast.makeText(owner.context,
						ExmobiApp.getInstance().getString(R.string.connect_timeout),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
