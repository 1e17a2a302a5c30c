/*
 * Scans a login barcode and routes it. Text marked "WQH5_TEST" becomes a page URL opened in
 * WqCordovaActivity; any other text is handed to CodeLoginActivity. In that second case the
 * activity also registers on the shared observable, where a "closeLoginCaptureActivity"
 * notification finishes it, and onDestroy unregisters it.
 */
package com.wellavan.base.qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.CodeLoginActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.zbar.lib.temp.CaptureActivity;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

/**
 * Scan the login dynamic barcode interface.
 */
public final class LoginCaptureActivity extends WqBaseActivity implements Observer {

	@Override
	protected void onDestroy() {
		SharedObservableHolder.getSharedObservable().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(mContext, CaptureActivity.class);
		i.putExtra("title",
				getResources().getText(R.string.cuslogin_scan));
		i.putExtra("tips",
				getResources().getText(R.string.cuslogin_scan_tips_login));
		startActivityForResult(i, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("result"))) {
			String result=data.getStringExtra("result");
			if(result.startsWith("WQH5_TEST")){
				// replace removes every occurrence of the marker, not only the prefix.
				result=result.replace("WQH5_TEST", "");
				Intent intent = new Intent(this,WqCordovaActivity.class);
				// Relative paths get the base URL prepended. A t parameter with the current
				// milliseconds is added with "&" or "?" depending on whether a query exists; for
				// example "page.html" becomes base URL + "page.html?t=<millis>".
				if(!result.startsWith("http://")&&!result.startsWith("https://")){
					if (result.contains("?")) {
						result=GlobalSettings.getBaseUrl()+result+"&t="+new Date().getTime();
					} else {
						result=GlobalSettings.getBaseUrl()+result+"?t="+new Date().getTime();
					}
				}else if(result.contains("?")){
					result=result+"&t="+new Date().getTime();
				}else{
					result=result+"?t="+new Date().getTime();
				}
				// Language formatting is applied to the complete URL, after the timestamp is
				// added.
				result= Util.addLanguageFormatForUrl(result);
				intent.putExtra("url",result);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, CodeLoginActivity.class);
				intent.putExtra("qrCode", result);
				startActivity(intent);
				SharedObservableHolder.getSharedObservable().addObserver(this);
			}
		}
		finish();
	}

	@Override
	public void update(Observable observable, Object data) {
		// String.valueOf lets null or non-string data be compared without a cast or null check.
		if ("closeLoginCaptureActivity".equals(String.valueOf(data))) {
			finish();
		}
	}
}
