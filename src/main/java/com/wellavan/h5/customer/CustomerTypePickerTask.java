/*
 * Prepares and starts the customer type picker for WqCustomerTypePicker from the plugin's thread
 * pool. It registers the plugin as an event observer and resets the plugin's selectedItem from the
 * optional id/name JSON argument. It then loads all filter types from OfflineDataManager into the
 * plugin's filterItems and sends both, plus returnToken, to the picker screen.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.CMCustomerTypeSelectActivity;
import com.wellavan.lightapp.view.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerTypePickerTask implements Runnable {
	final WqCustomerTypePicker plugin;

	CustomerTypePickerTask(WqCustomerTypePicker plugin) {
		this.plugin = plugin;

	}

	@Override
	public void run() {
		EventCenter.getInstance().addObserver(plugin);
		// Reset on every run so that a selection from an earlier call is not carried over.
		plugin.selectedItem = new CMFilterItem();
		if (plugin.args != null && !plugin.args.isNull(0)) {
			try {
				String paramStr = plugin.args.getString(0);
				if (!TextUtils.isEmpty(paramStr)) {
					try {
						JSONObject json;
						json = new JSONObject(paramStr);
						if (json.has("id")) {
							plugin.selectedItem.setId(json.getString("id"));
						}
						if (json.has("name")) {
							plugin.selectedItem.setName(json.getString("name"));
						}
					} catch (Exception e) {

						// Any failure while reading the JSON discards a partly filled item, so a
						// bad argument yields an empty preselection rather than, say, an id
						// without its name.
						plugin.selectedItem = new CMFilterItem();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		plugin.filterItems = OfflineDataManager.getInstance(plugin.activity)
				.getAllFilterTypes();
		if (plugin.selectedItem == null) {
			plugin.selectedItem = new CMFilterItem();
		}

		Intent it = new Intent(plugin.activity,
				CMCustomerTypeSelectActivity.class);
		it.putExtra("filteritems", plugin.filterItems);
		it.putExtra("cmFilterItem", plugin.selectedItem);
		it.putExtra("returnTo", plugin.returnToken);
		plugin.activity.startActivity(it);
		plugin.activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

}
