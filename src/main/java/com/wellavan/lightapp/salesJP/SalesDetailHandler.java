/*
 * Receives the result of the sales detail request on the main thread and fills in the detail
 * screen. The progress dialog is closed for every message, but only message 1022 is parsed. The
 * activity binds its views and listeners only when the response succeeded, its code is "1" and it
 * carries a detail; in each other case it shows the error dialog.
 */
package com.wellavan.lightapp.salesJP;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.salesJP.net.api.ContendDetailResponse;

class SalesDetailHandler extends Handler {
	final SalesDetailActivityJP activity;

	SalesDetailHandler(SalesDetailActivityJP parent) {
		this.activity = parent;
    }

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
        switch(msg.what) {
        case 1022:
           ContendDetailResponse resp = (ContendDetailResponse)msg.obj;
           if(resp.isSuccess()) {
              if(resp.code != null && ("1").equals(resp.code)) {
                 activity.salesInfo = resp.detail;
                 if(activity.salesInfo != null) {
                    activity.bindViews();
            		activity.bindListeners();
                 } else {
                    activity.errorDialog.show();
                 }
              } else {
                 activity.errorDialog.show();
              }
           } else {
              activity.errorDialog.show();
           }
        default:
        }
	}
}
