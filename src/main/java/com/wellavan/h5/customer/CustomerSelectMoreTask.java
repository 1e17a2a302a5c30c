/*
 * Builds and starts the multi-select customer screen for WqCustomerSelectMore from the plugin's
 * thread pool. The first call argument is a JSON string that updates the plugin's own selectedIds,
 * unEnableIds, isOnline and hiddenAdd fields, which then feed the intent extras. The plugin is
 * registered as an event observer first, so that its update receives the screen's result.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.view.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerSelectMoreTask implements Runnable {
	final WqCustomerSelectMore plugin;

	CustomerSelectMoreTask(WqCustomerSelectMore plugin) {
		this.plugin = plugin;

	}

	@Override
	public void run() {
		EventCenter.getInstance().addObserver(plugin);
		
		Intent intent = new Intent(plugin.activity,
				OfflineCmSelectMultiModeActivity.class);
		String tradeTypeFilter = null;
		// A null or JSON-null first argument skips parsing, and the screen opens with the plugin's
		// current field values.
		if (plugin.args != null && !plugin.args.isNull(0)) {
			try {
				String paramStr = plugin.args.getString(0);
				if (!TextUtils.isEmpty(paramStr)) {
					JSONObject argObj;
					argObj = new JSONObject(paramStr);
					if (argObj.has("selectedIds"))
						plugin.selectedIds = argObj.getString("selectedIds");
					else
						plugin.selectedIds = "";

					if (argObj.has("unEnableIds"))
						plugin.unEnableIds = argObj.getString("unEnableIds");
					else
						plugin.unEnableIds = "";

					// Unlike the id lists, isOnline and hiddenAdd change only when their keys are
					// present, so otherwise they keep what the plugin already holds.
					if (argObj.has("isOnline"))
						plugin.isOnline = argObj.getBoolean("isOnline");
					if (argObj.has("hiddenAdd"))
						plugin.hiddenAdd = argObj.getBoolean("hiddenAdd");
					if (argObj.has("superTradeType")
							&& !TextUtils
									.isEmpty(argObj.getString("superTradeType")))
						intent.putExtra("superTradeType",
								argObj.getString("superTradeType"));

					if (argObj.has("tradeType")) {
						String tradeType = argObj.getString("tradeType");
						if (!TextUtils.isEmpty(tradeType)) {
							// Added to the "jsonStr" extra built below.
							tradeTypeFilter = tradeType;
						}
					}
				}
			} catch (JSONException e) {
				// A parse failure stops reading further keys, but the screen is still started with
				// whatever was set before it.
				e.printStackTrace();
			}
		}
		// With selectedIds "a,b" and tradeType "t" this yields
		// {"customerIds":"a,b","tradeType":"t"}; without a tradeType the second member is omitted.
		intent.putExtra("jsonStr", "{\"customerIds\":\"" + plugin.selectedIds
				+ "\""
				+ (tradeTypeFilter != null ? ",\"tradeType\":"
						+ JSONObject.quote(tradeTypeFilter) : "") + "}");
		intent.putExtra("unableCheckIds", plugin.unEnableIds);
		intent.putExtra("hiddenAdd", plugin.hiddenAdd);
		intent.putExtra("returnTo", plugin.returnToken);

		// isOnline is forwarded only together with a non-empty queryEmpId.
		if (!TextUtils.isEmpty(plugin.queryEmpId)) {
			intent.putExtra("isOnline", plugin.isOnline);
			intent.putExtra("queryEmpId", plugin.queryEmpId);
		}

		plugin.activity.startActivity(intent);
		plugin.activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

}
