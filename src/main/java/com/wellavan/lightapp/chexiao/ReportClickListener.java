/*
 * Opens the web report page in a Cordova activity for a payment or a refund, chosen by comparing
 * the button's current text with the to_pay string. Both branches build the query from the bill
 * detail, and sourceType "1" picks the related bill id with type "2", any other value the bill's
 * own id with type "3". The refund URL adds type=tk and a fixed title. The result returns under
 * request code 1000.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;

import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

class ReportClickListener implements View.OnClickListener {
	
	final CXPeiSongDetailActivity activity;
	
	ReportClickListener(CXPeiSongDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		// The branch depends on the button's displayed text, so a label that differs from the
		// to_pay string takes the refund path.
		if (activity.getString(R.string.to_pay).equals(activity.skButton.getText().toString())) {
			//跳入h5到款
			Intent intent = new Intent(activity.mContext, WqCordovaActivity.class);
			// The menu entry, when configured, supplies the page title; otherwise no title extra
			// is set.
			MenuItem item = LoginConfig.getInstance().menuMap.get("8906960196638578155");
			if (item != null) {
			    intent.putExtra("title", item.title);
			}
			
			// The t timestamp makes every URL unique. The customer name is percent-encoded,
			// and only this payment variant adds needBanlance=1.
			String url = GlobalSettings.getBaseUrl() + "/app/esss/h5/v2/report.html"
					+ "?t=" + new Date().getTime() + 
					"&debt_amount=" + activity.detail.debtAmount +
					"&cmId=" + activity.detail.customerId +
					"&cmName=" + Uri.encode(activity.detail.customerName) +
					"&billId=" + ("1".equals("" + activity.detail.sourceType) ? activity.detail.relatedBillId : activity.detail.billId) +
					"&billType=" + ("1".equals("" + activity.detail.sourceType) ? "2" : "3") +
					"&needBanlance=1";
			// The finished URL goes through Util.addLanguageFormatForUrl before it is handed to
			// the page.
			url = Util.addLanguageFormatForUrl(url);
			intent.putExtra("url", url);
			
			activity.startActivityForResult(intent, 1000);
		} else {
			//跳入h5退款
			Intent intent = new Intent(activity.mContext, WqCordovaActivity.class);
			// The refund page takes its title from a string resource, not from a menu entry.
			intent.putExtra("title", activity.getString(R.string.online_refund));
			
			// Apart from the type=tk marker and the missing needBanlance flag, this query matches
			// the payment one.
			String url = GlobalSettings.getBaseUrl() + "/app/esss/h5/v2/report.html"
					+ "?type=tk&t=" + new Date().getTime() + 
					"&debt_amount=" + activity.detail.debtAmount +
					"&cmId=" + activity.detail.customerId +
					"&cmName=" + Uri.encode(activity.detail.customerName) +
					"&billId=" + ("1".equals("" + activity.detail.sourceType) ? activity.detail.relatedBillId : activity.detail.billId) +
					"&billType=" + ("1".equals("" + activity.detail.sourceType) ? "2" : "3");
			url = Util.addLanguageFormatForUrl(url);
			intent.putExtra("url", url);
			
			activity.startActivityForResult(intent, 1000);
		}
    }
}
