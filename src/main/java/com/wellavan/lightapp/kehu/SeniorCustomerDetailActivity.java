package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.HashMap;

/**
 * The customer's details opened from a visit: the customer details screen for the visited
 * customer, by its id and trade type.
 */
public class SeniorCustomerDetailActivity extends CRCDetailsActivity {

	/**
	 * Opens the details of the customer; with a request code above 0 from an activity the result
	 * comes back to it. isEdit goes along as the "isEdit" extra.
	 */
	public static void actionStart(Context context, int requestCode, CustomerInfo customer, boolean isEdit) {
		if (customer == null) {
			return;
		}
		Intent intent = new Intent(context, SeniorCustomerDetailActivity.class);
		intent.putExtra("cmId", customer.id);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tradeType", customer.tradeType == null ? "1" : customer.tradeType);
		intent.putExtra("jsonhashmap", params);
		intent.putExtra("tradeType", params.get("tradeType"));
		intent.putExtra("isEdit", isEdit);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (requestCode > 0) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
