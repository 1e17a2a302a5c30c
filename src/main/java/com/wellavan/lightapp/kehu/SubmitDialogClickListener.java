/*
 * Handles the delete confirmation dialog on the customer edit screen. Confirming closes the dialog
 * and sends the request on a background thread; cancelling only closes it.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerRequest;

class SubmitDialogClickListener implements ConfirmDialog.ConfirmDialogListener{
	final CMCustomerBasicInfoEditActivity activity;
	
	SubmitDialogClickListener(CMCustomerBasicInfoEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1://选择删除
			activity.deleteDialog.dismiss();
			String user = LoginConfig.getInstance().getToken(activity);
			// The request carries the login token and cmId. RequestThread reports its reply
			// through activity.handler, so the result is processed on that handler's thread, not
			// on the one that sent it.
			CustomerRequest request3 = new CustomerRequest(user,
					activity.cmId);
			RequestThread thread3 = new RequestThread(activity.handler,
					request3);
			thread3.start();
			break;
			
		case R.id.button2://取消删除
			activity.deleteDialog.dismiss();
			break;
		default:
		}
		
	}
}
