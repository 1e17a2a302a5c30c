/*
 * Opens the approval-check screen for the apply form. After validation passes, it packs the button
 * JSON and the current form state of NewKaoQinApplyActy into two string extras, btnsJSON and
 * updataJSON, and starts NewKaoQinApplyCheckActy for a result.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyCheckClickListener implements View.OnClickListener {
	
	final NewKaoQinApplyActy activity;
	final JSONObject json;
	
	ApplyCheckClickListener(NewKaoQinApplyActy activity, JSONObject json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		// Validation runs first, so no intent is built and nothing is launched while the form is
		// incomplete.
		if(!activity.validateInputs(true))return;
		Intent intent = new Intent(((NewKaoQinApplyActy) activity).mContext, NewKaoQinApplyCheckActy.class);
		intent.putExtra("btnsJSON", json.toString());
		JSONObject dataParams = new JSONObject();
		try {
			// A non-empty dataId selects data_id; otherwise flow_id is sent, so the payload never
			// carries both keys.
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
				dataParams.put("ccs",ccs );
			}else{
				dataParams.put("ccs", "");
			}
			dataParams.put("is_filish", "");
			dataParams.put("opinion", "");
			dataParams.put("tab_type", activity.tabType);
			dataParams.put("token", activity.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If any put throws, the exception is only printed and the keys added before it are still
		// sent.
		intent.putExtra("updataJSON", dataParams.toString());
		activity.startActivityForResult(intent, 30871);
	}
}
