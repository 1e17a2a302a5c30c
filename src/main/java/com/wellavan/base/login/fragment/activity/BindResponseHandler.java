/*
 * Applies server replies for phone binding on the handler's thread, where what 11 carries the
 * send-code result and what 13 the verify-and-bind result. Each message first closes the progress
 * dialog. On success the activity's step moves on. On failure a toast is shown and the button the
 * user pressed is enabled again, so the request can be retried. A successful bind also saves the
 * bound flag and number, clears the login cache and resets the form.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.request.ActionResponse;
import com.wellavan.base.login.request.SendMobileVerifyCodeResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class BindResponseHandler extends Handler {
	
	final AccountSafeBindActivity activity;
	
	BindResponseHandler( AccountSafeBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	    // This runs before the switch so that every message, including unknown codes, closes the
	    // progress dialog.
	    activity.dismissProgressDialog();
		switch (msg.what) {
			// 发布短信验证码 
			case 11:
				SendMobileVerifyCodeResponse temp = (SendMobileVerifyCodeResponse)msg.obj;
				// Transport success and the server code are separate checks: a failed request
				// shows errorMessage, while a completed one with a code other than "1" shows the
				// server's message.
				if(temp.isSuccess()){
	    			if("1".equals(temp.code)){
	    				activity.step = 2;
		    			activity.showStep();
	    			}else{
	    				CustomToast.showToast(activity, temp.message);
	    				activity.nextButton.setEnabled(true);
	    			}
	    		}else{
	    			CustomToast.showToast(activity, temp.errorMessage);
	    			activity.nextButton.setEnabled(true);
	    		}
				break;
			
			// 短信验证码提交 
			case 13:
				ActionResponse bindResponse = (ActionResponse)msg.obj;
				if(bindResponse.isSuccess()){
	    			/* 绑定成功 */
	    			if("1".equals(bindResponse.code)){
	    				CustomToast.showToast(activity, activity.getString(R.string.binding_success));
	    				ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
	    				list.add(new KeyValueItem("cuslogin_mydata_data_mobileBind", true));
	    				list.add(new KeyValueItem("cuslogin_mydata_data_mobile", activity.mobile));
	    				AppHelper.saveValues(activity, list);
	    				
	    				// After binding, the activity returns to step 0 and showStep redraws it.
	    				activity.step = 0;
	    				ReportTextUtils.clearLoginCache(activity);
	    				activity.showStep();
	    				
	    				if(activity.mobileEdit!=null){
	    					String center4 = "";
	    					// Masks the middle of the number, so 13812345678 becomes 138****5678;
	    					// shorter or empty numbers are shown as they are.
	    					if(TextUtils.isEmpty(activity.mobile) == false && activity.mobile.length() >= 11){
	    						center4 = activity.mobile.substring(0, 3) + "****" + activity.mobile.substring(activity.mobile.length() - 4, activity.mobile.length());
	    					}else{
	    						center4 = activity.mobile;
	    					}
	    					activity.mobileEdit.setText(center4);
	    				}
	    				
	    				if(activity.phoneEdit!=null){
	    					activity.phoneEdit.setText("");
	    				}
	    				activity.nextButton.setEnabled(true);
	    				if(activity.codeEdit!=null){
	    					activity.codeEdit.setText("");
	    				}
	    				activity.okButton.setEnabled(true);
	    				
	    			}else{
	    				String infoTemp = bindResponse.message;
	    				// Falls back to the generic binding-failure text when the server sends no
	    				// message.
	    				if(infoTemp==null||infoTemp.length()==0){
	    					infoTemp = activity.getString(R.string.binding_failure);
	    				}
	    				
	    				CustomToast.showToast(activity, infoTemp);
	    				activity.okButton.setEnabled(true);
	    			}
	    		}else{
	    			CustomToast.showToast(activity, bindResponse.errorMessage);
	    			activity.okButton.setEnabled(true);
	    		}
				
				break;
			default:
	            break;
		}
	}
}
