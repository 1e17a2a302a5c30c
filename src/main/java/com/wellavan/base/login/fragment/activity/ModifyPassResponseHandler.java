/*
 * Applies the server's reply to a password change, which arrives as message 8. Each message first
 * enables submit again and closes the progress dialog. On success the new password is stored for
 * the login screen, the returned authCode becomes the token and the activity goes back. Otherwise
 * a toast explains why.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.request.SavePasswordResponse;
import com.wellavan.lightapp.view.CustomToast;

class ModifyPassResponseHandler extends Handler {
	
	final AccountSafeModifyPassActivity activity;
	
	ModifyPassResponseHandler( AccountSafeModifyPassActivity a ) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This runs before the switch so the user can resubmit after any reply, failures included.
		activity.enableSubmit();
	    activity.dismissProgressDialog();
	    
	    switch (msg.what) {
	        case 8:
	        	SavePasswordResponse temp = (SavePasswordResponse)msg.obj;
	        	if(temp.isSuccess()){
	    			if ("1".equals(temp.code)) {
	    				// 密码修改成功 
	    				CustomToast.showToast(activity.context, activity.getString(R.string.modify_success_1));
	    				// 重置登录界面密码 
	    				AppHelper.saveString(activity.context, "_loginPassword", activity.newPassEdit.getText().toString());
	    				// 保存authCode 
						LoginDataManager.getInstance().setToken(temp.authCode);
	    				// 返回安全中心界面 
	    				activity.back();
	    			} else {
	    				String tipsString = temp.message;
	    				// A missing or empty server message falls back to the connection-timeout
	    				// text.
	    				if(tipsString==null||tipsString.length()==0){
	    					tipsString = activity.getString(R.string.connect_timeout);
	    				}
	    				CustomToast.showToast(activity.context, tipsString);
	    			}
	    		}else{
	    			CustomToast.showToast(activity.context, temp.errorMessage);
	    		}	        	
	            break;
	        default:
	            break;
	    }
	}
}
