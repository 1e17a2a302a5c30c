/*
 * A vertical multi-select field for customers, built on the generic BaseSelectMultView_vertical
 * typed to CustomerInfo, so id and name are read without casts. reloadItems opens the offline
 * multi-select picker with the selected ids as JSON, the disabled ids, the items and the return
 * request id. loadInitialItems opens CustomerSelectMultDetailActivity with the chosen items. The
 * view's context is cast to Activity for both calls.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerSelectMultView_vertical extends BaseSelectMultView_vertical<CustomerInfo> {

	private String queryEmpId;

	/**
	 * Never changed in this class, so when queryEmpId is non-empty the picker receives false.
	 */
	private boolean isOnline = false;

	public CustomerSelectMultView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.queryEmpId = "";
	}

	@Override
	public String getItemId(CustomerInfo loadedItem) {
		return loadedItem.id;
	}

	@Override
	public String getItemName(CustomerInfo loadedItem) {
		return loadedItem.name;
	}

	public void setQueryEmpId(String empId)
	{
		this.queryEmpId = empId;
	}
	
	@Override
	public void reloadItems() {
		Intent intent = new Intent(getContext(), OfflineCmSelectMultiModeActivity.class);
		// The selected ids are spliced into a hand-built JSON string; e.g. if getSelectedIds
		// returns a,b the extra is {"customerIds":"a,b"}.
		intent.putExtra("jsonStr", "{\"customerIds\":\"" +getSelectedIds()+ "\"}");
		intent.putExtra("unableCheckIds", getEnableIds());
		intent.putExtra("list", (ArrayList)getItems());
		intent.putExtra("returnTo", requestId);
		intent.putExtra("windowMode", windowMode);
		// An empty queryEmpId, the value set in the constructor, leaves out both extras.
		if(!TextUtils.isEmpty(queryEmpId))
		{
			intent.putExtra("isOnline", isOnline);
			intent.putExtra("queryEmpId", queryEmpId);
		}

		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void loadInitialItems() {
		Intent intent = new Intent(getContext(), CustomerSelectMultDetailActivity.class);
		intent.putExtra("title",getContext().getString(R.string.chexiao_str_opt_customer));
		intent.putExtra("data", (Serializable) getItems());
		intent.putExtra("returnTo", requestId);
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
