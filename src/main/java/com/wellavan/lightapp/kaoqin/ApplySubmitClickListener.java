/*
 * Submits the apply form straight to the server instead of going through the check screen. After
 * validation, it serialises the form state of NewKaoQinApplyActy into one JSON string under the
 * data parameter. It adds approvers when an approver view exists. It then sends that string with
 * the login token and the clicked view's action id on a RequestThread that reports to the
 * activity's handler.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.response.FlowRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ApplySubmitClickListener implements View.OnClickListener {
	
	final NewKaoQinApplyActy activity;
	
	ApplySubmitClickListener(NewKaoQinApplyActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike the check listeners, validation is called with false here.
		if(!activity.validateInputs(false))return;
		// The action id comes from the clicked view's tag. A tag that is not a String makes this
		// cast throw ClassCastException.
		String actionId = (String) v.getTag();
		String loginToken = LoginConfig.getInstance().getToken(((NewKaoQinApplyActy) activity).mContext);
		JSONObject dataParams = new JSONObject();
		try {
			// Both data_id and flow_id are always put here, whichever of them is empty.
			dataParams.put("data_id", activity.dataId);
			dataParams.put("flow_id", activity.flowId);
			dataParams.put("form_id", activity.formId);
			dataParams.put("form_data", activity.formData);
			dataParams.put("approval_mode", "");
			if(activity.ccView!=null){
				String ccs=activity.ccView.getCcs();
				dataParams.put("ccs",ccs );
			}else{
				dataParams.put("ccs", "");
			}
			dataParams.put("is_filish", "");
			dataParams.put("opinion", "");
			dataParams.put("tab_type", activity.tabType);
			dataParams.put("token", activity.token);
			if(activity.approverView!=null){
				try {
					String s=activity.approverView.getApproversJson().toString();
					// An empty serialised approver list leaves the approvers key out. A
					// JSONException from the approver view is caught locally, and only approvers
					// is lost.
					if(!TextUtils.isEmpty(s)){
						dataParams.put("approvers", s);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// request
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", dataParams.toString());
		activity.showProgressDialog("");
		FlowRequest reqParams = new FlowRequest(loginToken, actionId, params);
		RequestThread thread = new RequestThread(activity.handler, reqParams);
		thread.start();
	}

}
