/*
 * Opens the approval-check screen with the apply form's button JSON and current form state once
 * the form validates. It sends the same payload as the other check listeners.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyCheckPreIntentClickListener implements View.OnClickListener {

	final NewKaoQinApplyActy activity;
	final JSONObject json;
	
	ApplyCheckPreIntentClickListener(NewKaoQinApplyActy activity, JSONObject json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(((NewKaoQinApplyActy) activity).mContext, NewKaoQinApplyCheckActy.class);
		intent.putExtra("btnsJSON", json.toString());
		// Here the intent and its btnsJSON extra are built before validation. When validation
		// fails they are dropped and no activity starts.
		boolean canGo=activity.validateInputs(true);
		if(canGo){
			JSONObject dataParams = new JSONObject();
			try {
				// Sends data_id when dataId is non-empty, otherwise flow_id, never both.
				if (!TextUtils.isEmpty(activity.dataId)) {
					dataParams.put("data_id", activity.dataId);
				} else {
					dataParams.put("flow_id", activity.flowId);
				}
				dataParams.put("form_id", activity.formId);
				dataParams.put("form_data", activity.formData);
				dataParams.put("approval_mode", "");
				if(activity.ccView!=null){
					String ccs=activity.ccView.getCcs();
					dataParams.put("ccs",ccs);
				}else{
					dataParams.put("ccs","");
				}
				dataParams.put("is_filish", "");
				dataParams.put("opinion", "");
				dataParams.put("tab_type", activity.tabType);
				dataParams.put("token", activity.token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("updataJSON", dataParams.toString());
			// The check screen's result returns to the activity under request code 30871, the same
			// code the other two check listeners use.
			activity.startActivityForResult(intent, 30871);
		}
	}

}
