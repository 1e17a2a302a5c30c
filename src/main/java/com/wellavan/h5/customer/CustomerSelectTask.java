/*
 * Starts the single-customer selection screen for WqCustomerSelect from the plugin's thread pool,
 * after registering the plugin as an event observer so its update gets the result. Options read
 * from the first argument's JSON are packed into one serializable CmSelectParam under the "param"
 * extra, together with the plugin's returnToken.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.view.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerSelectTask implements Runnable {
	final WqCustomerSelect plugin;

	CustomerSelectTask(WqCustomerSelect plugin) {
		this.plugin = plugin;

	}

	@Override
	public void run() {
		EventCenter.getInstance().addObserver(plugin);
		Intent it = new Intent(plugin.activity, OfflineCmSelectActivity.class);
		CmSelectParam param = new CmSelectParam();

		if (plugin.args != null && !plugin.args.isNull(0)) {
			try {
				String paramStr = plugin.args.getString(0);
				if (!TextUtils.isEmpty(paramStr)) {
					JSONObject argObj;
					argObj = new JSONObject(paramStr);

					if (argObj.has("superTradeType")
							&& !TextUtils
									.isEmpty(argObj.getString("superTradeType")))
						param.superTradeType = argObj.getString("superTradeType");

					// hasTradeType becomes true only when a non-empty tradeType is given; an empty
					// or missing value leaves both fields untouched.
					if (argObj.has("tradeType")) {
						String tradeType = argObj.getString("tradeType");
						if (!TextUtils.isEmpty(tradeType)) {
							param.tradeType = tradeType;
							param.hasTradeType = true;
						}
					}
					if (argObj.has("dms_type")) {
						String dmsType = argObj.getString("dms_type");
						if (!TextUtils.isEmpty(dmsType)) {
							param.dmsType=dmsType;
						}
					}
				}
			} catch (JSONException e) {
				// Bad JSON leaves the param with whatever was filled before the error, and the
				// screen still opens.
				e.printStackTrace();
			}
		}
		param.returnTo=plugin.returnToken;
		Bundle b = new Bundle();
		b.putSerializable("param", param);
		it.putExtras(b);
		plugin.activity.startActivity(it);
	}

}
