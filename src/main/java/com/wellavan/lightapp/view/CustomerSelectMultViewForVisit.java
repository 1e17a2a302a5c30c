/*
 * A multi-select field for customers in the visit flow, built on BaseSelectMultView, that casts
 * its untyped items to CustomerInfo for id and name. reloadItems opens the visit multi-select
 * picker with the selection, the disabled ids, the items, the return request id and the window
 * mode. loadInitialItems opens CustomerSelectMultDetailActivity with the chosen items. The view's
 * context is cast to Activity for both calls.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCustomerForVisistMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerSelectMultViewForVisit extends BaseSelectMultView {

	private String queryEmpId;
	/**
	 * Sent to the picker only alongside a non-empty queryEmpId.
	 */
	private boolean isOnline = false;
	
	public CustomerSelectMultViewForVisit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.queryEmpId = "";
	}

	public String getId(CustomerInfo loadedItem) {
		return loadedItem.id;
	}

	public void setOnline(boolean isOnline1) {
		this.isOnline = isOnline1;
	}
	
	public String getName(CustomerInfo loadedItem) {
		return loadedItem.name;
	}


	@Override
	public void reloadItems() {
		Intent intent = new Intent(getContext(), CMCustomerForVisistMultiModeActivity.class);

		// The selected ids are spliced into a hand-built JSON string; e.g. if getSelectedIds
		// returns a,b the extra is {"customerIds":"a,b"}.
		intent.putExtra("jsonStr", "{\"customerIds\":\"" +getSelectedIds()+ "\"}");
		intent.putExtra("unableCheckIds", getEnableIds());
		intent.putExtra("list", (ArrayList)getItems());
		intent.putExtra("returnTo", requestId);
		intent.putExtra("windowMode", windowMode);
		// With an empty queryEmpId neither extra is sent, so isOnline alone does not reach the
		// picker.
		if(!TextUtils.isEmpty(queryEmpId))
		{
			intent.putExtra("isOnline", isOnline);
			intent.putExtra("queryEmpId", queryEmpId);
		}
		
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}


	@Override
	public String getItemId(Object item) {
		// An item of another type throws ClassCastException here.
		return getId((CustomerInfo) item);
	}

	@Override
	public String getItemName(Object item) {
		return getName((CustomerInfo) item);
	}

	public void setQueryEmpId(String empId)
	{
		this.queryEmpId = empId;
	}
	
	@Override
	public void loadInitialItems() {
		Intent intent = new Intent(getContext(), CustomerSelectMultDetailActivity.class);
		intent.putExtra("title",getContext().getString(R.string.chexiao_str_opt_customer));
		intent.putExtra("data", (Serializable)getItems());
		intent.putExtra("returnTo", requestId);
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/** Picking for another employee: the picker queries that employee's customers online. */
	public void setQueryEnabled(boolean enabled) {
		// Only sets isOnline; it takes effect once setQueryEmpId has given a non-empty id.
		setOnline(enabled);
	}

}
