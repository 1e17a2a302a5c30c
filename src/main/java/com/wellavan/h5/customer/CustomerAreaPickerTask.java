/*
 * Opens the customer area screen for a web page's area picker request, running on the plugin's
 * thread pool. When the plugin's pickerArgs JSON is present, its id and name are wrapped in a
 * CMFilterItem and passed as the current selection. Otherwise the screen opens with no
 * preselection. Every path passes the plugin's returnToken as returnTo, so the later result can be
 * matched back to this plugin.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.kehu.CMCustViewAreaActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerAreaPickerTask implements Runnable {
	final WqCustomerAreaPicker plugin;

	CustomerAreaPickerTask(WqCustomerAreaPicker plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		JSONObject argObj;
		try {
			if (!TextUtils.isEmpty(plugin.pickerArgs)) {
				argObj = new JSONObject(plugin.pickerArgs);
				// Missing keys fall back to empty strings rather than failing, so {"name":"North"}
				// gives id "" and parent names "North".
				String id = argObj.has("id") ? argObj.getString("id") : "";
				String name = argObj.has("name") ? argObj.getString("name")
						: "";
				CMFilterItem cmFilterItem = new CMFilterItem();
				cmFilterItem.setId(id);
				cmFilterItem.setParentNames(name);

				Intent it = new Intent(plugin.activity,
						CMCustViewAreaActivity.class);
				it.putExtra("isLeafCheckOnly", "0");
				it.putExtra("hiddenRecent", true);
				it.putExtra("cmFilterItem", cmFilterItem);
				it.putExtra("returnTo", plugin.returnToken);
				plugin.activity.startActivity(it);
				plugin.activity.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				Intent it = new Intent(plugin.activity,
						CMCustViewAreaActivity.class);
				it.putExtra("isLeafCheckOnly", "0");
				it.putExtra("hiddenRecent", true);
				it.putExtra("returnTo", plugin.returnToken);
				plugin.activity.startActivity(it);
				plugin.activity.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
		} catch (JSONException e) {
			// Malformed pickerArgs still opens the screen, just without a preselected item.
			Intent it = new Intent(plugin.activity,
					CMCustViewAreaActivity.class);
			it.putExtra("isLeafCheckOnly", "0");
			it.putExtra("hiddenRecent", true);
			it.putExtra("returnTo", plugin.returnToken);
			plugin.activity.startActivity(it);
			plugin.activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}

	}

}
